/*
 * Converts lists of IndexItemModel to and from a buffer as a 4-byte count, then the elements in
 * list order through FfiConverterTypeIndexItemModel.
 */
package uniffi.dalvovio

/**
 * @suppress
 */
public object FfiConverterSequenceTypeIndexItemModel: FfiConverterRustBuffer<List<IndexItemModel>> {
    override fun read(buf: ByteBuffer): List<IndexItemModel> {
        val len = buf.getInt()
        return List<IndexItemModel>(len) {
            FfiConverterTypeIndexItemModel.read(buf)
        }
    }

    override fun allocationSize(value: List<IndexItemModel>): ULong {
        val sizeForLength = 4UL
        // This is the sum of the per-element sizes; for example, two items of 10 and 6 bytes give
        // 16, and adding 4 for the count gives 20.
        val sizeForItems = value.sumOf { FfiConverterTypeIndexItemModel.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<IndexItemModel>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeIndexItemModel.write(it, buf)
        }
    }
}
