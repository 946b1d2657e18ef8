/*
 * Kotlin handle to a native counter. The pointer is either passed in or made by the Long
 * constructor, and the cleaner frees it once the handle is unreachable or destroy is called. get
 * asks the native side on every call, so two reads can differ while a transfer runs.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

/**
 * A live counter owned by the core (bytes moved, transcodes queued, ...): get() reads its current
 * value each time.
 */
open class CounterModel(pointer: Pointer) : Disposable {
    private val pointer: Pointer? = pointer

    private val cleanable: UniffiCleaner.Cleanable =
        UniffiLib.CLEANER.register(this, UniffiPointerDestroyer(pointer))

    /**
     * Asks the native constructor for a counter built from n and wraps the pointer it returns.
     */
    constructor(n: Long) : this(
        uniffiRustCall { status -> UniffiLib.uniffi_dalvovio_fn_constructor_countermodel_new(n, status) }!!
    )

    override fun destroy() = cleanable.clean()

    fun uniffiClonePointer(): Pointer = uniffiRustCall { status ->
        UniffiLib.uniffi_dalvovio_fn_clone_countermodel(pointer!!, status)
    }!!

    fun get(): Long = uniffiRustCall { status ->
        UniffiLib.uniffi_dalvovio_fn_method_countermodel_get(uniffiClonePointer(), status)
    }

    private class UniffiPointerDestroyer(private val pointer: Pointer?) : Disposable {
        override fun destroy() {
            // The cleaner runs this at most once, and a null pointer frees nothing.
            pointer?.let { ptr ->
                uniffiRustCall { status -> UniffiLib.uniffi_dalvovio_fn_free_countermodel(ptr, status) }
            }
        }
    }
}
