/*
 * Encodes a list of DownloadPartialItemModel as a 4-byte signed count followed by each element in
 * list order, and read rebuilds the list the same way.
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
        // Four bytes cover the Int count; for example, two items of 10 and 12 bytes need 26 bytes
        // in total.
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeDownloadPartialItemModel.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<DownloadPartialItemModel>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeDownloadPartialItemModel.write(it, buf)
        }
    }
}
