package uniffi.dalvovio

import com.sun.jna.Pointer

/**
 * @suppress
 */
public object FfiConverterTypeCore: FfiConverter<Core, Pointer> {
    /**
     * Hands out the result of uniffiClonePointer rather than the pointer value holds.
     */
    override fun lower(value: Core): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): Core = Core(value)

    override fun read(buf: ByteBuffer): Core {
        // Pointers are always written as 8 bytes.
        return lift(buf.getLong().toPointer())
    }

    /**
     * Always 8, matching getLong and putLong.
     */
    override fun allocationSize(value: Core) = 8UL

    override fun write(value: Core, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(lower(value).toLong())
    }
}
