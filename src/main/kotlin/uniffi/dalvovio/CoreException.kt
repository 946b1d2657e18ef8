/*
 * Wraps a native error object as a Kotlin exception. The pointer is kept for native calls, and a
 * cleaner frees it once the exception is unreachable or destroy is called. Each native call works
 * on a fresh clone of the pointer, so the stored one stays owned by this object. The message text
 * is fetched from the native side on every read of message.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

/**
 * An error from the core: a native CoreError object whose message() says what went wrong.
 */
open class CoreException(pointer: Pointer) : kotlin.Exception(), Disposable {
    private val pointer: Pointer? = pointer

    private val cleanable: UniffiCleaner.Cleanable =
        UniffiLib.CLEANER.register(this, UniffiPointerDestroyer(pointer))

    override fun destroy() = cleanable.clean()

    /**
     * Called before every native method call, so each call gets its own clone to consume.
     */
    fun uniffiClonePointer(): Pointer = uniffiRustCall { status ->
        UniffiLib.uniffi_dalvovio_fn_clone_coreerror(pointer!!, status)
    }!!

    fun message(): String = FfiConverterString.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_dalvovio_fn_method_coreerror_message(uniffiClonePointer(), status)
        }
    )

    /**
     * Overrides Throwable's message so that printing or logging the exception shows the core's
     * text.
     */
    override val message: String
        get() = message()

    private class UniffiPointerDestroyer(private val pointer: Pointer?) : Disposable {
        override fun destroy() {
            pointer?.let { ptr ->
                uniffiRustCall { status -> UniffiLib.uniffi_dalvovio_fn_free_coreerror(ptr, status) }
            }
        }
    }
}

/**
 * Turns the serialized error of a failed call into a CoreException.
 */
object CoreExceptionErrorHandler : UniffiRustCallStatusErrorHandler<CoreException> {
    override fun lift(errorBuf: RustBufferStruct.ByValue): CoreException =
        FfiConverterTypeCoreError.liftFromRustBuffer(errorBuf)
}
