/*
 * Encodes FileSizeModel as a 4-byte tag followed by any payload: 1 for Unknown with nothing after
 * it, 2 for Estimated and 3 for Actual, each followed by one ULong. read dispatches on the tag,
 * and write and allocationSize mirror the same three cases.
 */
package uniffi.dalvovio

public object FfiConverterTypeFileSizeModel : FfiConverterRustBuffer<FileSizeModel>{
    override fun read(buf: ByteBuffer): FileSizeModel {
        // Any tag outside 1 to 3, such as 0 or 4, throws a RuntimeException instead of returning a
        // default.
        return when(buf.getInt()) {
            1 -> FileSizeModel.Unknown
            2 -> FileSizeModel.Estimated(
                FfiConverterULong.read(buf),
                )
            3 -> FileSizeModel.Actual(
                FfiConverterULong.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Unknown costs only the 4-byte tag, and the other two cases add the size that the ULong
     * converter reports.
     */
    override fun allocationSize(value: FileSizeModel) = when(value) {
        is FileSizeModel.Unknown -> 4UL
        is FileSizeModel.Estimated -> 4UL + FfiConverterULong.allocationSize(value.v1)
        is FileSizeModel.Actual -> 4UL + FfiConverterULong.allocationSize(value.v1)
    }

    override fun write(value: FileSizeModel, buf: ByteBuffer) {
        when(value) {
            is FileSizeModel.Unknown -> {
                buf.putInt(1)
                Unit
            }
            is FileSizeModel.Estimated -> {
                buf.putInt(2)
                FfiConverterULong.write(value.v1, buf)
                Unit
            }
            is FileSizeModel.Actual -> {
                buf.putInt(3)
                FfiConverterULong.write(value.v1, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
