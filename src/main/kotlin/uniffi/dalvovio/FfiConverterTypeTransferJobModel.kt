/*
 * Serializes TransferJobModel field by field to and from a shared ByteBuffer, handing each field
 * to its own converter. read, write and allocationSize must visit the fields in the same order,
 * because the buffer holds no field names and any reordering in one breaks decoding.
 */
package uniffi.dalvovio

public object FfiConverterTypeTransferJobModel : FfiConverterRustBuffer<TransferJobModel> {
    override fun read(buf: ByteBuffer): TransferJobModel =
        TransferJobModel(
            jobId = FfiConverterULong.read(buf),
            fileRoot = FfiConverterString.read(buf),
            filePath = FfiConverterString.read(buf),
            fileSize = FfiConverterOptionalULong.read(buf),
            progress = FfiConverterTypeTransferJobProgressModel.read(buf),
        )

    /**
     * Sums the sizes of the fields and must match what write puts, for example 8 bytes for jobId.
     */
    override fun allocationSize(value: TransferJobModel) =
        (
            FfiConverterULong.allocationSize(value.jobId) +
                FfiConverterString.allocationSize(value.fileRoot) +
                FfiConverterString.allocationSize(value.filePath) +
                FfiConverterOptionalULong.allocationSize(value.fileSize) +
                FfiConverterTypeTransferJobProgressModel.allocationSize(value.progress)
        )

    override fun write(
        value: TransferJobModel,
        buf: ByteBuffer,
    ) {
        FfiConverterULong.write(value.jobId, buf)
        FfiConverterString.write(value.fileRoot, buf)
        FfiConverterString.write(value.filePath, buf)
        FfiConverterOptionalULong.write(value.fileSize, buf)
        FfiConverterTypeTransferJobProgressModel.write(value.progress, buf)
    }
}
