/*
 * Converts TrustedNodeModel to and from a byte buffer as two strings then an optional unsigned
 * long, with allocationSize giving the bytes write needs.
 */
package uniffi.dalvovio

public object FfiConverterTypeTrustedNodeModel: FfiConverterRustBuffer<TrustedNodeModel> {
    override fun read(buf: ByteBuffer): TrustedNodeModel {
        // Fields decode by position, so this order must match write's order of nodeId, name,
        // connectedAt.
        return TrustedNodeModel(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalULong.read(buf),
        )
    }

    override fun allocationSize(value: TrustedNodeModel) = (
            FfiConverterString.allocationSize(value.nodeId) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterOptionalULong.allocationSize(value.connectedAt)
    )

    override fun write(value: TrustedNodeModel, buf: ByteBuffer) {
        FfiConverterString.write(value.nodeId, buf)
        FfiConverterString.write(value.name, buf)
        FfiConverterOptionalULong.write(value.connectedAt, buf)
    }
}
