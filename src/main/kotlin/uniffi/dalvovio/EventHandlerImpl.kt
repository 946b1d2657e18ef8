/*
 * Wraps a native event handler handle and forwards library and node model snapshots to it over the
 * FFI. A call counter starts at 1, meaning the object itself holds one reference. Each call
 * through callWithPointer adds one for its duration, and destroy removes the initial one exactly
 * once. Whichever decrement reaches zero runs the cleaner, which frees the native object; the same
 * cleaner is registered at construction, so it can also run once the wrapper is unreachable.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer
import java.util.concurrent.locks.ReentrantLock
import kotlinx.atomicfu.atomic

open class EventHandlerImpl: Disposable, EventHandler
{

    /**
     * @suppress
     */
    constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiPointerDestroyer(pointer))
    }

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     */
    constructor(noPointer: NoPointer) {
        // A wrapper built without a pointer still registers a destroyer, but that destroyer does
        // nothing because its pointer is null.
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiPointerDestroyer(null))
    }

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed = atomic(false)
    private val callCounter = atomic(1L)

    private val lock = ReentrantLock()

    private fun <T> synchronized(block: () -> T): T {
        lock.lock()
        try {
            return block()
        } finally {
            lock.unlock()
        }
    }

    open override fun destroy() {
        // The compareAndSet lets only the first destroy or close drop the initial count, so
        // repeated calls cannot drive the counter below the number of calls in flight.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    open override fun close() {
        synchronized {
            this.destroy()
        }
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        do {
            // The loop retries whenever another thread changed the counter between the read and
            // the compareAndSet.
            val c = this.callCounter.value
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Refusing at Long.MAX_VALUE keeps c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
            // Increment a call counter to ensure the object is not destroyed while we're using it.
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                break
            }
        } while (true)

        // Example: count 1, a call raises it to 2, destroy during the call drops it to 1, and the
        // call's finally drops it to 0 and frees the handle.
        try {
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiPointerDestroyer(private val pointer: Pointer?) : Disposable {
        override fun destroy() {
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.uniffi_dalvovio_fn_free_eventhandler(ptr, status)
                }
            }
        }
    }

    // The !! on pointer throws if the wrapper was built with NoPointer.
    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall { status ->
            UniffiLib.uniffi_dalvovio_fn_clone_eventhandler(pointer!!, status)
        }!!
    }

    // The model is lowered to its FFI form before the call, with the cloned pointer passed as it.
    override fun onLibraryModelSnapshot(`model`: LibraryModel) =
        callWithPointer {
            uniffiRustCall { status ->
                UniffiLib.uniffi_dalvovio_fn_method_eventhandler_on_library_model_snapshot(
                    it, FfiConverterTypeLibraryModel.lower(`model`),status,)
}
        }



    override fun onNodeModelSnapshot(`model`: NodeModel) =
        callWithPointer {
            uniffiRustCall { status ->
                UniffiLib.uniffi_dalvovio_fn_method_eventhandler_on_node_model_snapshot(
                    it, FfiConverterTypeNodeModel.lower(`model`),status,)
}
        }






    companion object

}
