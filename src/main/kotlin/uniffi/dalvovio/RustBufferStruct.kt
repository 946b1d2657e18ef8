/*
 * JNA layouts for the structs passed by value or by pointer across the native boundary, and
 * helpers that get and release native buffers. FieldOrder fixes the memory layout, so the field
 * order here must match the native side. The ByValue and ByReference subclasses choose how JNA
 * passes the same layout. RustBufferHelper asks the core to allocate and free buffers, so every
 * buffer from allocValue must end in free or in a converter that frees it.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer
import com.sun.jna.Structure
import com.sun.jna.ptr.ByReference

/**
 * A buffer owned by the native side: capacity, length in use and the data pointer.
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBufferStruct(
    @JvmField var capacity: Long,
    @JvmField var len: Long,
    @JvmField var data: Pointer?,
) : Structure() {
    /**
     * JNA builds instances through these no-argument constructors, for example when it reads a
     * returned struct.
     */
    constructor() : this(0L, 0L, null)

    class ByValue(capacity: Long, len: Long, data: Pointer?) : RustBufferStruct(capacity, len, data), Structure.ByValue {
        constructor() : this(0L, 0L, null)
    }

    class ByReference(capacity: Long, len: Long, data: Pointer?) : RustBufferStruct(capacity, len, data), Structure.ByReference {
        constructor() : this(0L, 0L, null)
    }
}

/**
 * A pointer to a RustBuffer (three 8-byte slots), read and written by setValue and getValue.
 */
class RustBufferByReference : ByReference(24)

/**
 * Bytes owned by the JVM, lent to the native side for the length of one call.
 */
@Structure.FieldOrder("len", "data")
open class ForeignBytesStruct(
    @JvmField var len: Int,
    @JvmField var data: Pointer?,
) : Structure() {
    constructor() : this(0, null)

    class ByValue(len: Int, data: Pointer?) : ForeignBytesStruct(len, data), Structure.ByValue {
        constructor() : this(0, null)
    }
}

object RustBufferHelper {
    /**
     * size 0 is the default, for an empty buffer.
     */
    fun allocValue(size: ULong = 0UL): RustBufferStruct.ByValue {
        val buffer = uniffiRustCall { status ->
            UniffiLib.ffi_dalvovio_rustbuffer_alloc(size.toLong(), status)
        }
        // A null data pointer becomes an exception here, so callers can use asByteBuffer on the
        // result directly.
        if (buffer.data == null) {
            throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=$size)")
        }
        return buffer
    }

    /**
     * Hands the struct back to the core; its data must not be read after this.
     */
    fun free(buffer: RustBufferStruct.ByValue) = uniffiRustCall { status ->
        UniffiLib.ffi_dalvovio_rustbuffer_free(buffer, status)
    }
}
