/*
 * Handles lists of RecentServerModel in a buffer as a 4-byte count plus each element in order
 * through FfiConverterTypeRecentServerModel, and allocationSize predicts the number of bytes that
 * write produces.
 */
package uniffi.dalvovio

/**
 * @suppress
 */
public object FfiConverterSequenceTypeRecentServerModel: FfiConverterRustBuffer<List<RecentServerModel>> {
    override fun read(buf: ByteBuffer): List<RecentServerModel> {
        val len = buf.getInt()
        return List<RecentServerModel>(len) {
            FfiConverterTypeRecentServerModel.read(buf)
        }
    }

    override fun allocationSize(value: List<RecentServerModel>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeRecentServerModel.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<RecentServerModel>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // Elements are written in iteration order, which matches the order in which read rebuilds
        // them.
        value.iterator().forEach {
            FfiConverterTypeRecentServerModel.write(it, buf)
        }
    }
}
