/*
 * Serializes ClientModel to and from a byte buffer one field at a time, with no tags or field
 * names. read, write and allocationSize must therefore handle the same eight fields in the same
 * order, or every later field is misread. Optional and sequence fields delegate to their own
 * converters, which encode presence or length themselves.
 */
package uniffi.dalvovio

/**
 * @suppress
 */
public object FfiConverterTypeClientModel: FfiConverterRustBuffer<ClientModel> {
    override fun read(buf: ByteBuffer): ClientModel {
        // Arguments are positional, so this order must match both the ClientModel constructor
        // parameters and the order write uses.
        return ClientModel(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf), 
            FfiConverterTypeClientStateModel.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalULong.read(buf), 
            FfiConverterOptionalSequenceTypeIndexItemModel.read(buf),
            FfiConverterSequenceTypeTransferJobModel.read(buf),
        )
    }

    /**
     * The size is the sum of each field's encoded size and must agree with exactly what write
     * emits.
     */
    override fun allocationSize(value: ClientModel): ULong = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`nodeId`) +
            FfiConverterULong.allocationSize(value.`connectedAt`) +
            FfiConverterTypeClientStateModel.allocationSize(value.`state`) +
            FfiConverterString.allocationSize(value.`connectionType`) +
            FfiConverterOptionalULong.allocationSize(value.`latencyMs`) +
            FfiConverterOptionalSequenceTypeIndexItemModel.allocationSize(value.`index`) +
            FfiConverterSequenceTypeTransferJobModel.allocationSize(value.`transferJobs`)
    )

    override fun write(value: ClientModel, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterString.write(value.`nodeId`, buf)
        FfiConverterULong.write(value.`connectedAt`, buf)
        FfiConverterTypeClientStateModel.write(value.`state`, buf)
        FfiConverterString.write(value.`connectionType`, buf)
        FfiConverterOptionalULong.write(value.`latencyMs`, buf)
        FfiConverterOptionalSequenceTypeIndexItemModel.write(value.`index`, buf)
        FfiConverterSequenceTypeTransferJobModel.write(value.`transferJobs`, buf)
    }
}
