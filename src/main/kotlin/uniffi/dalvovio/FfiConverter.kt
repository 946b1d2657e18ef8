/*
 * Describes the two ways a value crosses into native code, plus helpers that pack a value into a
 * new RustBuffer and unpack one back. Lowering sizes the buffer with allocationSize, writes the
 * value, then records how many bytes were written. Lifting reads the value and requires every byte
 * to be consumed. Both helpers free the buffer on failure, and lifting frees it in every case.
 */
package uniffi.dalvovio

/**
 * Moves a Kotlin type across the boundary: lower/lift for a value passed directly, write/read for
 * a value serialized inside a RustBuffer.
 */
interface FfiConverter<KotlinType, FfiType> {
    fun lift(value: FfiType): KotlinType

    fun lower(value: KotlinType): FfiType

    fun read(buf: ByteBuffer): KotlinType

    fun allocationSize(value: KotlinType): ULong

    fun write(value: KotlinType, buf: ByteBuffer)

    fun lowerIntoRustBuffer(value: KotlinType): RustBufferStruct.ByValue {
        val rbuf = RustBufferHelper.allocValue(allocationSize(value))
        try {
            val bbuf = rbuf.asByteBuffer()!!
            write(value, bbuf)
            // len is taken from the final position, so it counts only the bytes actually written.
            // For example, 8 bytes reserved and 5 written gives len 5.
            rbuf.writeField("len", bbuf.position().toLong())
            return rbuf
        } catch (e: Throwable) {
            RustBufferHelper.free(rbuf)
            throw e
        }
    }

    fun liftFromRustBuffer(rbuf: RustBufferStruct.ByValue): KotlinType {
        val byteBuf = rbuf.asByteBuffer()!!
        try {
            val item = read(byteBuf)
            // Leftover bytes mean the reader and writer disagree on the layout, so the value is
            // rejected instead of returned.
            if (byteBuf.hasRemaining()) {
                throw RuntimeException("junk remaining in buffer after lifting, something is very wrong!!")
            }
            return item
        } finally {
            // The buffer is freed on success and on failure alike, so the caller must not touch
            // rbuf afterwards.
            RustBufferHelper.free(rbuf)
        }
    }
}

/**
 * A converter whose values cross the boundary serialized in a RustBuffer.
 */
interface FfiConverterRustBuffer<KotlinType> : FfiConverter<KotlinType, RustBufferStruct.ByValue> {
    /**
     * Values of these types always travel serialized, so lift and lower just call the buffer
     * helpers.
     */
    override fun lift(value: RustBufferStruct.ByValue) = liftFromRustBuffer(value)

    override fun lower(value: KotlinType) = lowerIntoRustBuffer(value)
}
