/*
 * Converts ServerModel to and from its RustBuffer byte form field by field, handing each field to
 * that field's own converter. read, write and allocationSize walk the seven fields in the same
 * order: name, nodeId, connectedAt, state, connectionType, latencyMs, transferJobs. That order is
 * the byte layout, so changing it in one method and not the others misreads every later field.
 * allocationSize adds up the per-field sizes so that a buffer of that size can hold what write
 * puts into it.
 */
package uniffi.dalvovio

internal object FfiConverterTypeServerModel: FfiConverterRustBuffer<ServerModel> {
    /**
     * The constructor arguments are positional, and each read advances buf's position, so each
     * converter call consumes exactly the bytes of its own field.
     */
    override fun read(buf: ByteBuffer): ServerModel {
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
     * The total is only as exact as each field converter's own allocationSize, including the
     * optional latency and the transfer-job list.
     */
    override fun allocationSize(value: ServerModel) = (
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
