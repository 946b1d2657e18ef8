package uniffi.dalvovio

public object FfiConverterTypeTransferJobProgressModel : FfiConverterRustBuffer<TransferJobProgressModel> {
    override fun read(buf: ByteBuffer): TransferJobProgressModel =
        when (buf.getInt()) {
            1 -> TransferJobProgressModel.Requested
            2 -> TransferJobProgressModel.Transcoding
            3 -> TransferJobProgressModel.Ready
            // startedAt comes before the byte counter, the same order write uses for this variant.
            4 ->
                TransferJobProgressModel.InProgress(
                    FfiConverterULong.read(
                        buf,
                    ),
                    FfiConverterTypeCounterModel.read(buf),
                )
            5 ->
                TransferJobProgressModel.Finished(
                    FfiConverterULong.read(
                        buf,
                    ),
                )
            6 ->
                TransferJobProgressModel.Failed(
                    FfiConverterString.read(
                        buf,
                    ),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }

    /**
     * Each variant costs its 4-byte tag plus its payload, e.g. Finished needs 4 + 8 = 12 bytes and
     * the tag-only variants just 4.
     */
    override fun allocationSize(value: TransferJobProgressModel) =
        when (value) {
            is TransferJobProgressModel.Requested -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
            is TransferJobProgressModel.Transcoding -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
            is TransferJobProgressModel.Ready -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
            is TransferJobProgressModel.InProgress -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL +
                        FfiConverterULong.allocationSize(value.startedAt) +
                        FfiConverterTypeCounterModel.allocationSize(value.bytes)
                )
            }
            is TransferJobProgressModel.Finished -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL +
                        FfiConverterULong.allocationSize(value.finishedAt)
                )
            }
            is TransferJobProgressModel.Failed -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL +
                        FfiConverterString.allocationSize(value.`error`)
                )
            }
        }

    override fun write(
        value: TransferJobProgressModel,
        buf: ByteBuffer,
    ) {
        // Adding or renumbering a variant needs read, allocationSize and this method changed
        // together, or the buffer sizes and tags stop agreeing.
        when (value) {
            is TransferJobProgressModel.Requested -> {
                buf.putInt(1)
                Unit
            }
            is TransferJobProgressModel.Transcoding -> {
                buf.putInt(2)
                Unit
            }
            is TransferJobProgressModel.Ready -> {
                buf.putInt(3)
                Unit
            }
            is TransferJobProgressModel.InProgress -> {
                buf.putInt(4)
                // startedAt must precede bytes here because read expects that order.
                FfiConverterULong.write(value.startedAt, buf)
                FfiConverterTypeCounterModel.write(value.bytes, buf)
                Unit
            }
            is TransferJobProgressModel.Finished -> {
                buf.putInt(5)
                FfiConverterULong.write(value.finishedAt, buf)
                Unit
            }
            is TransferJobProgressModel.Failed -> {
                buf.putInt(6)
                FfiConverterString.write(value.`error`, buf)
                Unit
            }
        }
    }
}
