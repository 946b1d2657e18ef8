/*
 * Converts ServerModel to and from a byte buffer by passing each of its seven fields, in turn, to
 * the converter for that field's type. The buffer holds no field names, so read, allocationSize
 * and write must list the fields in the same order. allocationSize adds up the per-field sizes so
 * a buffer can be sized before write fills it.
 */
package uniffi.dalvovio

public object FfiConverterTypeServerModel: FfiConverterRustBuffer<ServerModel> {
    override fun read(buf: ByteBuffer): ServerModel {
        // Kotlin evaluates arguments left to right, so each read takes the next field from buf and
        // fills the constructor by position. Swapping two reads of the same type, such as the
        // first two strings, would quietly exchange name and nodeId.
        return ServerModel(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterTypeServerStateModel.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterSequenceTypeTransferJobModel.read(buf),
        )
    }

    /**
     * Must add up exactly the fields that write emits. If a field is missing here, write can run
     * past the space reserved for it.
     */
    override fun allocationSize(value: ServerModel): ULong = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`nodeId`) +
            FfiConverterULong.allocationSize(value.`connectedAt`) +
            FfiConverterTypeServerStateModel.allocationSize(value.`state`) +
            FfiConverterString.allocationSize(value.`connectionType`) +
            FfiConverterOptionalULong.allocationSize(value.`latencyMs`) +
            FfiConverterSequenceTypeTransferJobModel.allocationSize(value.`transferJobs`)
    )

    override fun write(value: ServerModel, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterString.write(value.`nodeId`, buf)
        FfiConverterULong.write(value.`connectedAt`, buf)
        FfiConverterTypeServerStateModel.write(value.`state`, buf)
        FfiConverterString.write(value.`connectionType`, buf)
        FfiConverterOptionalULong.write(value.`latencyMs`, buf)
        FfiConverterSequenceTypeTransferJobModel.write(value.`transferJobs`, buf)
    }
}
