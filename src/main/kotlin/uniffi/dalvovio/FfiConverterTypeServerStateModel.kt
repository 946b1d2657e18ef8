/*
 * Encodes the ServerStateModel variants as a 4-byte integer tag: 1 for Pending, 2 for Accepted and
 * 3 for Closed. Closed is followed by its optional error string. read, write and allocationSize
 * must agree on these tag numbers.
 */
package uniffi.dalvovio

public object FfiConverterTypeServerStateModel : FfiConverterRustBuffer<ServerStateModel>{
    override fun read(buf: ByteBuffer): ServerStateModel {
        // Any tag outside 1 to 3 is not a valid ServerStateModel, so reading stops with a
        // RuntimeException.
        return when(buf.getInt()) {
            1 -> ServerStateModel.Pending
            2 -> ServerStateModel.Accepted
            3 -> ServerStateModel.Closed(
                FfiConverterOptionalString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * The 4 bytes are the tag written by putInt. Closed adds whatever the optional string
     * converter reports for error on top of those 4.
     */
    override fun allocationSize(value: ServerStateModel) = when(value) {
        is ServerStateModel.Pending -> 4UL
        is ServerStateModel.Accepted -> 4UL
        is ServerStateModel.Closed -> 4UL + (
            FfiConverterOptionalString.allocationSize(value.`error`)
        )
    }

    override fun write(value: ServerStateModel, buf: ByteBuffer) {
        when(value) {
            is ServerStateModel.Pending -> {
                buf.putInt(1)
                Unit
            }
            is ServerStateModel.Accepted -> {
                buf.putInt(2)
                Unit
            }
            is ServerStateModel.Closed -> {
                buf.putInt(3)
                FfiConverterOptionalString.write(value.`error`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
