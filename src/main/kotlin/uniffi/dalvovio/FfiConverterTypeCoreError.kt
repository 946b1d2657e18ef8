package uniffi.dalvovio

import com.sun.jna.Pointer

/**
 * @suppress
 */
public object FfiConverterTypeCoreError: FfiConverter<CoreException, Pointer> {
    /**
     * Hands out the result of uniffiClonePointer rather than the pointer value holds; write goes
     * through this too.
     */
    override fun lower(value: CoreException): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): CoreException = CoreException(value)

    override fun read(buf: ByteBuffer): CoreException {
        // Pointers are always written as 8 bytes.
        return lift(buf.getLong().toPointer())
    }

    /**
     * Fixed 8 bytes, the size of the Long that read and write use.
     */
    override fun allocationSize(value: CoreException) = 8UL

    override fun write(value: CoreException, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(lower(value).toLong())
    }
}
