/*
 * Serializes IndexItemModel records to and from a byte buffer as a fixed sequence of fields: four
 * strings, a byte array, then a FileSizeModel, each handled by its own converter. read,
 * allocationSize and write must list the fields in the same order, because the buffer carries no
 * field markers and read rebuilds the object by position.
 */
package uniffi.dalvovio

public object FfiConverterTypeIndexItemModel: FfiConverterRustBuffer<IndexItemModel> {
    override fun read(buf: ByteBuffer): IndexItemModel {
        return IndexItemModel(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterTypeFileSizeModel.read(buf),
        )
    }

    override fun allocationSize(value: IndexItemModel) = (
            FfiConverterString.allocationSize(value.`nodeId`) +
            FfiConverterString.allocationSize(value.`root`) +
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterString.allocationSize(value.`hashKind`) +
            FfiConverterByteArray.allocationSize(value.`hash`) +
            FfiConverterTypeFileSizeModel.allocationSize(value.`fileSize`)
    )

    /**
     * Appends the fields in the order read consumes them, so the buffer needs at least
     * allocationSize(value) free bytes.
     */
    override fun write(value: IndexItemModel, buf: ByteBuffer) {
        FfiConverterString.write(value.`nodeId`, buf)
        FfiConverterString.write(value.`root`, buf)
        FfiConverterString.write(value.`path`, buf)
        FfiConverterString.write(value.`hashKind`, buf)
        FfiConverterByteArray.write(value.`hash`, buf)
        FfiConverterTypeFileSizeModel.write(value.`fileSize`, buf)
    }
}
