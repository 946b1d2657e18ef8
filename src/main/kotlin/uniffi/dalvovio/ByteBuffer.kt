/*
 * Wraps a java.nio.ByteBuffer so the converters read and write numbers big-endian. Every call
 * moves the wrapped buffer's position forward.
 */
package uniffi.dalvovio

/**
 * The package's own view of a native buffer: a java.nio.ByteBuffer read and written in the
 * big-endian order that the core's serialization uses.
 */
class ByteBuffer(private val buffer: java.nio.ByteBuffer) {
    init {
        // The order is set once, before any read or write, so getInt, getLong, putInt and putLong
        // all use the same byte order.
        buffer.order(java.nio.ByteOrder.BIG_ENDIAN)
    }

    fun position(): Int = buffer.position()

    fun hasRemaining(): Boolean = buffer.hasRemaining()

    fun get(): Byte = buffer.get()

    /**
     * Allocates len bytes and fills them from the current position. If fewer than len bytes
     * remain, java.nio throws.
     */
    fun get(len: Int): ByteArray = ByteArray(len).also { buffer.get(it) }

    fun getInt(): Int = buffer.getInt()

    fun getLong(): Long = buffer.getLong()

    fun put(value: Byte) {
        buffer.put(value)
    }

    fun put(value: ByteArray) {
        buffer.put(value)
    }

    fun putInt(value: Int) {
        buffer.putInt(value)
    }

    fun putLong(value: Long) {
        buffer.putLong(value)
    }

    fun writeUtf8(value: String) {
        // Writes only the raw UTF-8 bytes, with no length prefix.
        buffer.put(value.encodeToByteArray())
    }
}
