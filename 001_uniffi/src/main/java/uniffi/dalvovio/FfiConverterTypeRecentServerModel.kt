/*
 * Encodes a RecentServerModel as its nodeId string followed by its connectedAt unsigned 64-bit
 * value, and read takes them back in that same order to rebuild the record.
 */
package uniffi.dalvovio

import java.nio.ByteBuffer

public object FfiConverterTypeRecentServerModel: FfiConverterRustBuffer<RecentServerModel> {
    override fun read(buffer: ByteBuffer): RecentServerModel {
        return RecentServerModel(
            FfiConverterString.read(buffer),
            FfiConverterULong.read(buffer),
        )
    }

    /**
     * Adds the two field sizes so the buffer can be sized before write runs.
     */
    override fun allocationSize(value: RecentServerModel) = (
            FfiConverterString.allocationSize(value.`nodeId`) +
            FfiConverterULong.allocationSize(value.`connectedAt`)
    )

    override fun write(value: RecentServerModel, buffer: ByteBuffer) {
            FfiConverterString.write(value.`nodeId`, buffer)
            FfiConverterULong.write(value.`connectedAt`, buffer)
    }
}
