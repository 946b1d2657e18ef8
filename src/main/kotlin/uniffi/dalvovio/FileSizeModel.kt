/*
 * File size that is unknown, estimated or actual, each size a ULong.
 */
package uniffi.dalvovio

public sealed class FileSizeModel {
    public data object Unknown : FileSizeModel()

    public data class Estimated(val v1: ULong) : FileSizeModel()

    public data class Actual(val v1: ULong) : FileSizeModel()
}
