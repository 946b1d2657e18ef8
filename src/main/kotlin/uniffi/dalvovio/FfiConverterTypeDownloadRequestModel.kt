/*
 * Converts a DownloadRequestModel to and from a byte buffer as three strings in a fixed order:
 * nodeId, root, then path. Write and allocationSize cover the same three fields that read
 * consumes.
 */
package uniffi.dalvovio

public object FfiConverterTypeDownloadRequestModel: FfiConverterRustBuffer<DownloadRequestModel> {
    /**
     * Each read advances the buffer, so argument order decides which string fills which field.
     */
    override fun read(buf: ByteBuffer): DownloadRequestModel {
        return DownloadRequestModel(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The space needed is the sum of each string's own encoded size.
     */
    override fun allocationSize(value: DownloadRequestModel) = (
            FfiConverterString.allocationSize(value.`nodeId`) +
            FfiConverterString.allocationSize(value.`root`) +
            FfiConverterString.allocationSize(value.`path`)
    )

    override fun write(value: DownloadRequestModel, buf: ByteBuffer) {
        FfiConverterString.write(value.`nodeId`, buf)
        FfiConverterString.write(value.`root`, buf)
        FfiConverterString.write(value.`path`, buf)
    }
}
