/*
 * Moves an IndexItemModel across the uniffi boundary as three strings, then a nested
 * FileSizeModel, then the downloaded boolean. read, allocationSize and write all follow this one
 * field order, which the untagged byte stream depends on to decode correctly.
 */
package uniffi.dalvovio


public object FfiConverterTypeIndexItemModel: FfiConverterRustBuffer<IndexItemModel> {
    override fun read(buffer: ByteBuffer): IndexItemModel {
        return IndexItemModel(
            FfiConverterString.read(buffer),
            FfiConverterString.read(buffer),
            FfiConverterString.read(buffer),
            FfiConverterTypeFileSizeModel.read(buffer),
            FfiConverterBoolean.read(buffer),
        )
    }

    override fun allocationSize(value: IndexItemModel) = (
            FfiConverterString.allocationSize(value.`nodeId`) +
            FfiConverterString.allocationSize(value.`root`) +
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterTypeFileSizeModel.allocationSize(value.`fileSize`) +
            FfiConverterBoolean.allocationSize(value.`downloaded`)
    )

    override fun write(value: IndexItemModel, buffer: ByteBuffer) {
            FfiConverterString.write(value.`nodeId`, buffer)
            FfiConverterString.write(value.`root`, buffer)
            FfiConverterString.write(value.`path`, buffer)
            FfiConverterTypeFileSizeModel.write(value.`fileSize`, buffer)
            FfiConverterBoolean.write(value.`downloaded`, buffer)
    }
}
