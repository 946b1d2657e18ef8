/*
 * Encodes RecentServerModel as its nodeId string followed by connectedAt, and reads them back in
 * that order into the constructor.
 */
package uniffi.dalvovio

public object FfiConverterTypeRecentServerModel: FfiConverterRustBuffer<RecentServerModel> {
    override fun read(buf: ByteBuffer): RecentServerModel {
        return RecentServerModel(
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    /**
     * Must cover the same two fields that write emits, or the reserved buffer will not match what
     * is written.
     */
    override fun allocationSize(value: RecentServerModel): ULong = (
            FfiConverterString.allocationSize(value.`nodeId`) +
            FfiConverterULong.allocationSize(value.`connectedAt`)
    )

    override fun write(value: RecentServerModel, buf: ByteBuffer) {
        FfiConverterString.write(value.`nodeId`, buf)
        FfiConverterULong.write(value.`connectedAt`, buf)
    }
}
