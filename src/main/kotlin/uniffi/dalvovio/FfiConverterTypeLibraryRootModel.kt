/*
 * Encodes LibraryRootModel as name, then path, then numFiles, and decodes them in that same order;
 * allocationSize adds the three field sizes.
 */
package uniffi.dalvovio

public object FfiConverterTypeLibraryRootModel: FfiConverterRustBuffer<LibraryRootModel> {
    override fun read(buf: ByteBuffer): LibraryRootModel {
        // The first two fields are both strings, so only their position tells name from path.
        return LibraryRootModel(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: LibraryRootModel): ULong = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterULong.allocationSize(value.`numFiles`)
    )

    override fun write(value: LibraryRootModel, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterString.write(value.`path`, buf)
        FfiConverterULong.write(value.`numFiles`, buf)
    }
}
