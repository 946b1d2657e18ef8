/*
 * Serializes NodeModel field by field in this order: two strings, eight unsigned counters, a map
 * of servers, a map of clients, a list of trusted node strings and a list of recent servers. The
 * nested values go through their own converters, which cover ServerModel and RecentServerModel
 * entries. read, allocationSize and write must keep this order, because the encoding is purely
 * positional.
 */
package uniffi.dalvovio

public object FfiConverterTypeNodeModel: FfiConverterRustBuffer<NodeModel> {
    override fun read(buf: ByteBuffer): NodeModel {
        // The eight ULong reads in a row are told apart only by position. They fill sendIpv4,
        // sendIpv6, sendRelay, recvIpv4, recvIpv6, recvRelay, connSuccess and connDirect, the same
        // order write uses.
        return NodeModel(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterMapStringTypeServerModel.read(buf),
            FfiConverterMapStringTypeClientModel.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceTypeRecentServerModel.read(buf),
        )
    }

    /**
     * The collection fields take their sizes from their own converters, so the total depends on
     * what servers, clients, trustedNodes and recentServers contain.
     */
    override fun allocationSize(value: NodeModel): ULong = (
            FfiConverterString.allocationSize(value.`nodeId`) +
            FfiConverterString.allocationSize(value.`homeRelay`) +
            FfiConverterULong.allocationSize(value.`sendIpv4`) +
            FfiConverterULong.allocationSize(value.`sendIpv6`) +
            FfiConverterULong.allocationSize(value.`sendRelay`) +
            FfiConverterULong.allocationSize(value.`recvIpv4`) +
            FfiConverterULong.allocationSize(value.`recvIpv6`) +
            FfiConverterULong.allocationSize(value.`recvRelay`) +
            FfiConverterULong.allocationSize(value.`connSuccess`) +
            FfiConverterULong.allocationSize(value.`connDirect`) +
            FfiConverterMapStringTypeServerModel.allocationSize(value.`servers`) +
            FfiConverterMapStringTypeClientModel.allocationSize(value.`clients`) +
            FfiConverterSequenceString.allocationSize(value.`trustedNodes`) +
            FfiConverterSequenceTypeRecentServerModel.allocationSize(value.`recentServers`)
    )

    override fun write(value: NodeModel, buf: ByteBuffer) {
        FfiConverterString.write(value.`nodeId`, buf)
        FfiConverterString.write(value.`homeRelay`, buf)
        FfiConverterULong.write(value.`sendIpv4`, buf)
        FfiConverterULong.write(value.`sendIpv6`, buf)
        FfiConverterULong.write(value.`sendRelay`, buf)
        FfiConverterULong.write(value.`recvIpv4`, buf)
        FfiConverterULong.write(value.`recvIpv6`, buf)
        FfiConverterULong.write(value.`recvRelay`, buf)
        FfiConverterULong.write(value.`connSuccess`, buf)
        FfiConverterULong.write(value.`connDirect`, buf)
        // The maps come after all ten scalar fields, so any change to the earlier order shifts
        // where a reader finds them.
        FfiConverterMapStringTypeServerModel.write(value.`servers`, buf)
        FfiConverterMapStringTypeClientModel.write(value.`clients`, buf)
        FfiConverterSequenceString.write(value.`trustedNodes`, buf)
        FfiConverterSequenceTypeRecentServerModel.write(value.`recentServers`, buf)
    }
}
