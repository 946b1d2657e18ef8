package uniffi.dalvovio

/**
 * @suppress
 */
public object FfiConverterTypeClientStateModel : FfiConverterRustBuffer<ClientStateModel> {
    override fun read(buf: ByteBuffer): ClientStateModel {
        // Tags are 1-based, matching write; any other Int, including 0, throws after the 4 tag
        // bytes are consumed.
        return when(buf.getInt()) {
            1 -> ClientStateModel.Pending
            2 -> ClientStateModel.Accepted
            // Only Closed has a payload: the optional error string directly follows the tag.
            3 -> ClientStateModel.Closed(
                FfiConverterOptionalString.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: ClientStateModel) = when(value) {
        is ClientStateModel.Pending -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is ClientStateModel.Accepted -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is ClientStateModel.Closed -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterOptionalString.allocationSize(value.error)
            )
        }
    }

    override fun write(value: ClientStateModel, buf: ByteBuffer) {
        // Each branch writes the tag read expects; a new variant needs a tag here, a case in read
        // and a size in allocationSize.
        when(value) {
            is ClientStateModel.Pending -> {
                buf.putInt(1)
                Unit
            }
            is ClientStateModel.Accepted -> {
                buf.putInt(2)
                Unit
            }
            is ClientStateModel.Closed -> {
                buf.putInt(3)
                FfiConverterOptionalString.write(value.error, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
