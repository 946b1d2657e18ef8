/*
 * Serializes DownloadPartialItemModel as three strings, nodeId, root and path, in that order. read
 * rebuilds the object by position, so write and allocationSize must keep the same sequence.
 */
package uniffi.dalvovio

public object FfiConverterTypeDownloadPartialItemModel: FfiConverterRustBuffer<DownloadPartialItemModel> {
    override fun read(buf: ByteBuffer): DownloadPartialItemModel {
        return DownloadPartialItemModel(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The size is the sum of the three string sizes that the string converter reports.
     */
    override fun allocationSize(value: DownloadPartialItemModel) = (
            FfiConverterString.allocationSize(value.`nodeId`) +
            FfiConverterString.allocationSize(value.`root`) +
            FfiConverterString.allocationSize(value.`path`)
    )

    override fun write(value: DownloadPartialItemModel, buf: ByteBuffer) {
        FfiConverterString.write(value.`nodeId`, buf)
        FfiConverterString.write(value.`root`, buf)
        FfiConverterString.write(value.`path`, buf)
    }
}
