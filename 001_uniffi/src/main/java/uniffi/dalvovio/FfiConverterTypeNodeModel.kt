/*
 * Serializes a NodeModel across the uniffi boundary field by field, handing each field to its own
 * converter: two strings, eight unsigned 64-bit counters, two string-keyed maps and two lists.
 * read, allocationSize and write must visit the fields in exactly the same sequence, because the
 * byte stream holds no field names or tags. allocationSize is used to size the buffer before write
 * fills it.
 */
package uniffi.dalvovio

import java.nio.ByteBuffer

public object FfiConverterTypeNodeModel: FfiConverterRustBuffer<NodeModel> {
    override fun read(buffer: ByteBuffer): NodeModel {
        // All eight ULong reads share one type, so reordering them here or in write still
        // compiles, but the values would land silently in the wrong counters.
        return NodeModel(
            FfiConverterString.read(buffer),
            FfiConverterString.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterMapStringTypeServerModel.read(buffer),
            FfiConverterMapStringTypeClientModel.read(buffer),
            FfiConverterSequenceString.read(buffer),
            FfiConverterSequenceTypeRecentServerModel.read(buffer),
        )
    }

    /**
     * The sum must cover every byte write produces, because the buffer is sized from it first; a
     * new field needs its term added here as well as in read and write.
     */
    override fun allocationSize(value: NodeModel) = (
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

    override fun write(value: NodeModel, buffer: ByteBuffer) {
            FfiConverterString.write(value.`nodeId`, buffer)
            FfiConverterString.write(value.`homeRelay`, buffer)
            FfiConverterULong.write(value.`sendIpv4`, buffer)
            FfiConverterULong.write(value.`sendIpv6`, buffer)
            FfiConverterULong.write(value.`sendRelay`, buffer)
            FfiConverterULong.write(value.`recvIpv4`, buffer)
            FfiConverterULong.write(value.`recvIpv6`, buffer)
            FfiConverterULong.write(value.`recvRelay`, buffer)
            FfiConverterULong.write(value.`connSuccess`, buffer)
            FfiConverterULong.write(value.`connDirect`, buffer)
            // Each nested converter encodes its whole collection itself, so the map and list bytes
            // follow the last counter directly with nothing in between.
            FfiConverterMapStringTypeServerModel.write(value.`servers`, buffer)
            FfiConverterMapStringTypeClientModel.write(value.`clients`, buffer)
            FfiConverterSequenceString.write(value.`trustedNodes`, buffer)
            FfiConverterSequenceTypeRecentServerModel.write(value.`recentServers`, buffer)
    }
}
