/*
 * Passes EventHandler objects as 8-byte handles. lower stores the Kotlin object in handleMap and
 * sends the returned handle as a pointer, while lift wraps an incoming pointer in a new
 * EventHandlerImpl.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

public object FfiConverterTypeEventHandler: FfiConverter<EventHandler, Pointer> {
    internal val handleMap = UniffiHandleMap<EventHandler>()

    override fun lower(value: EventHandler): Pointer = handleMap.insert(value).toPointer()

    override fun lift(value: Pointer): EventHandler = EventHandlerImpl(value)

    override fun read(buf: ByteBuffer): EventHandler {
        // Pointers are passed as 8-byte longs.
        return lift(buf.getLong().toPointer())
    }

    override fun allocationSize(value: EventHandler) = 8UL

    override fun write(value: EventHandler, buf: ByteBuffer) {
        // Pointers are passed as 8-byte longs.
        buf.putLong(lower(value).toLong())
    }
}
