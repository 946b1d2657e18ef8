/*
 * Encodes and decodes a list of DownloadPartialItemModel values in a byte buffer as a 4-byte
 * element count followed by each element in order, with each element's bytes handled by
 * FfiConverterTypeDownloadPartialItemModel.
 */
package uniffi.dalvovio

/**
 * @suppress
 */
public object FfiConverterSequenceTypeDownloadPartialItemModel: FfiConverterRustBuffer<List<DownloadPartialItemModel>> {
    override fun read(buf: ByteBuffer): List<DownloadPartialItemModel> {
        val len = buf.getInt()
        return List<DownloadPartialItemModel>(len) {
            FfiConverterTypeDownloadPartialItemModel.read(buf)
        }
    }

    override fun allocationSize(value: List<DownloadPartialItemModel>): ULong {
        // The count prefix always takes 4 bytes, so an empty list needs exactly 4.
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeDownloadPartialItemModel.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<DownloadPartialItemModel>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeDownloadPartialItemModel.write(it, buf)
        }
    }
}
