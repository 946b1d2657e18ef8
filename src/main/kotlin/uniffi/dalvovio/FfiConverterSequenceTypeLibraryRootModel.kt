/*
 * Reads and writes lists of LibraryRootModel as a 4-byte element count followed by each element,
 * with each element's bytes handled by FfiConverterTypeLibraryRootModel.
 */
package uniffi.dalvovio

/**
 * @suppress
 */
public object FfiConverterSequenceTypeLibraryRootModel: FfiConverterRustBuffer<List<LibraryRootModel>> {
    override fun read(buf: ByteBuffer): List<LibraryRootModel> {
        val len = buf.getInt()
        return List<LibraryRootModel>(len) {
            FfiConverterTypeLibraryRootModel.read(buf)
        }
    }

    override fun allocationSize(value: List<LibraryRootModel>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeLibraryRootModel.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<LibraryRootModel>, buf: ByteBuffer) {
        // The count is written first so that read can size the list before decoding the elements.
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeLibraryRootModel.write(it, buf)
        }
    }
}
