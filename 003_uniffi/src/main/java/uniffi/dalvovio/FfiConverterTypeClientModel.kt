/*
 * Serializes a ClientModel record to and from a byte buffer by handing each field to its own
 * converter in one fixed order: name, nodeId, connectedAt, state, connectionType, latencyMs,
 * index, transferJobs. read, allocationSize and write must all keep that order, because the fields
 * carry no tags and are matched only by position. allocationSize is used to size the buffer before
 * write runs.
 */
package uniffi.dalvovio

import androidx.compose.runtime.internal.StabilityInferred

/**
 * @suppress
 */
@StabilityInferred(parameters = 1)
public object FfiConverterTypeClientModel: FfiConverterRustBuffer<ClientModel> {
    override fun read(buf: ByteBuffer): ClientModel {
        // Named arguments are evaluated in the order written, so this listing order is the order
        // bytes are consumed; moving one line shifts every later field.
        return ClientModel(
            name = FfiConverterString.read(buf),
            nodeId = FfiConverterString.read(buf),
            connectedAt = FfiConverterULong.read(buf),
            state = FfiConverterTypeClientStateModel.read(buf),
            connectionType = FfiConverterString.read(buf),
            latencyMs = FfiConverterOptionalULong.read(buf),
            index = FfiConverterOptionalSequenceTypeIndexItemModel.read(buf),
            transferJobs = FfiConverterSequenceTypeTransferJobModel.read(buf),
        )
    }

    /**
     * The sum can exceed what write uses, because string sizes are worst-case estimates: a name
     * "ab" reserves 4 + 6 bytes but writes 4 + 2.
     */
    override fun allocationSize(value: ClientModel): ULong = (
            FfiConverterString.allocationSize(value.name) +
            FfiConverterString.allocationSize(value.nodeId) +
            FfiConverterULong.allocationSize(value.connectedAt) +
            FfiConverterTypeClientStateModel.allocationSize(value.state) +
            FfiConverterString.allocationSize(value.connectionType) +
            FfiConverterOptionalULong.allocationSize(value.latencyMs) +
            FfiConverterOptionalSequenceTypeIndexItemModel.allocationSize(value.index) +
            FfiConverterSequenceTypeTransferJobModel.allocationSize(value.transferJobs)
    )

    /**
     * Mirrors read field for field; a field added to one side only would misalign every value
     * after it.
     */
    override fun write(value: ClientModel, buf: ByteBuffer) {
        FfiConverterString.write(value.name, buf)
        FfiConverterString.write(value.nodeId, buf)
        FfiConverterULong.write(value.connectedAt, buf)
        FfiConverterTypeClientStateModel.write(value.state, buf)
        FfiConverterString.write(value.connectionType, buf)
        FfiConverterOptionalULong.write(value.latencyMs, buf)
        FfiConverterOptionalSequenceTypeIndexItemModel.write(value.index, buf)
        FfiConverterSequenceTypeTransferJobModel.write(value.transferJobs, buf)
    }
}
