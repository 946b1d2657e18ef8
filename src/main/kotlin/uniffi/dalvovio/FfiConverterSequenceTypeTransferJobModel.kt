/*
 * Encodes a list of transfer jobs as a 4-byte Int count followed by each element in list order.
 */
package uniffi.dalvovio

/**
 * @suppress
 */
public object FfiConverterSequenceTypeTransferJobModel: FfiConverterRustBuffer<List<TransferJobModel>> {
    override fun read(buf: ByteBuffer): List<TransferJobModel> {
        // The count is read as a signed Int; a negative value makes the List constructor throw
        // IllegalArgumentException.
        val len = buf.getInt()
        return List<TransferJobModel>(len) {
            FfiConverterTypeTransferJobModel.read(buf)
        }
    }

    override fun allocationSize(value: List<TransferJobModel>): ULong {
        // Two jobs of 20 bytes each give 4 + 40 = 44 bytes.
        val sizeForLength = 4uL
        val sizeForItems = value.sumOf { FfiConverterTypeTransferJobModel.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<TransferJobModel>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeTransferJobModel.write(it, buf)
        }
    }
}
