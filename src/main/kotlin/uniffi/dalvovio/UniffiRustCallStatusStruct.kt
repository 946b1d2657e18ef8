/*
 * Layout of the status record that every native call fills in: a byte code plus a RustBuffer for
 * the error. Calls receive the ByReference form to write into, and a handler's lift turns errorBuf
 * into the Kotlin error type E.
 */
package uniffi.dalvovio

import com.sun.jna.Structure

/**
 * The outcome of a native call: a code (success, error, unexpected error) and, on failure, a
 * buffer holding the serialized error.
 */
@Structure.FieldOrder("code", "errorBuf")
open class UniffiRustCallStatusStruct(
    @JvmField var code: Byte,
    @JvmField var errorBuf: RustBufferStruct.ByValue,
) : Structure() {
    /**
     * Starts at code 0 with an empty buffer, the state before any call writes into it.
     */
    constructor() : this(0.toByte(), RustBufferStruct.ByValue())

    class ByValue(code: Byte, errorBuf: RustBufferStruct.ByValue) : UniffiRustCallStatusStruct(code, errorBuf), Structure.ByValue {
        constructor() : this(0.toByte(), RustBufferStruct.ByValue())
    }

    class ByReference(code: Byte, errorBuf: RustBufferStruct.ByValue) : UniffiRustCallStatusStruct(code, errorBuf), Structure.ByReference {
        constructor() : this(0.toByte(), RustBufferStruct.ByValue())
    }
}

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(errorBuf: RustBufferStruct.ByValue): E
}
