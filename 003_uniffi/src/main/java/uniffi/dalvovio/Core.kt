/*
 * Wraps a native object handle held as a JNA Pointer and exposes its operations as Kotlin methods.
 * Each interface method runs through callWithPointer, which raises a shared call counter, hands a
 * freshly cloned pointer to a UniffiLib.INSTANCE function, then lowers the counter again. The
 * counter starts at 1 for the object itself. destroy removes that share once, and whichever
 * decrement reaches 0 runs the cleanable, which frees the native object through
 * UniffiPointerDestroyer. Arguments are lowered and results lifted by FfiConverter objects, and
 * failing calls go through CoreExceptionErrorHandler. Live instances come from the suspend start
 * in the companion, and fake ones from the NoPointer constructor.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer
import java.util.concurrent.locks.ReentrantLock
import kotlinx.atomicfu.atomic

open class Core : Disposable, CoreInterface {
    /**
     * Lets destroy remove the creation share of callCounter at most once, even when destroy or
     * close is called repeatedly or from several threads.
     */
    private val wasDestroyed = atomic(false)
    /**
     * Counts one share for the object until destroy plus one per call in flight. For example, a
     * live object with two running calls holds 3; destroy brings it to 2, and the native object is
     * freed only when the second call finishes and the counter reaches 0. A value of 0 means the
     * cleanable has already run.
     */
    private val callCounter = atomic(1L)
    /**
     * Only close takes this lock; destroy and callWithPointer rely on the atomics alone.
     */
    private val lock = ReentrantLock()

    /**
     * Null only for objects built with NoPointer.
     */
    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    /**
     * Runs block while holding lock and releases the lock even when block throws, so a failing
     * block cannot leave close blocked for other threads.
     */
    private fun <T> synchronizedOnInstance(block: () -> T): T {
        lock.lock()
        try {
            return block()
        } finally {
            lock.unlock()
        }
    }

    constructor(pointer: Pointer) {
        this.pointer = pointer
        // The destroyer keeps its own copy of the same pointer, so cleaning frees exactly the
        // handle this object was built with.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiPointerDestroyer(pointer))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
        // With a null pointer the destroyer's pointer?.let skips the free call, so cleaning a fake
        // object releases nothing native.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiPointerDestroyer(null))
    }

    override fun destroy() {
        // Only the first caller wins this compareAndSet; later calls return without touching the
        // counter.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time
            if (this.callCounter.decrementAndGet() == 0L) {
                // If calls are still running, the counter stays above zero here, and the last call
                // to finish in callWithPointer runs clean instead.
                this.cleanable.clean()
            }
        }
    }

    /**
     * Same effect as destroy, only serialized with other close calls on this instance.
     */
    override fun close() {
        synchronizedOnInstance {
            this.destroy()
        }
    }

    /**
     * The loop reads the counter and increments it by compareAndSet, retrying whenever another
     * thread changed it in between. A call therefore never starts on an object whose counter
     * already hit 0. Example: a counter of 1 becomes 2 while block runs and returns to 1 in
     * finally.
     */
    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        do {
            val c = this.callCounter.value
            // A count of 0 means clean has already run, so the native object may be gone.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Refuses to increment past Long.MAX_VALUE rather than wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (!this.callCounter.compareAndSet(c, c + 1L))
        try {
            // The block receives a pointer from uniffi_dalvovio_fn_clone_core, not the stored
            // pointer itself.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                // Reached when destroy ran while this call was in flight, making this the last
                // holder.
                this.cleanable.clean()
            }
        }
    }

    // Frees the native object when the cleaner runs.
    private class UniffiPointerDestroyer(private val pointer: Pointer?) : Disposable {

        /**
         * Passes the stored pointer to uniffi_dalvovio_fn_free_core inside uniffiRustCall; a null
         * pointer skips the call.
         */
        override fun destroy() {
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_dalvovio_fn_free_core(ptr, status)
                }
            }
        }

        override fun close() {
            super.close()
        }
    }

    /**
     * The pointer!! throws NullPointerException on a NoPointer object, and the trailing !! throws
     * if the native call yields null. This method does not itself check or change callCounter.
     */
    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall { status ->
            UniffiLib.INSTANCE.uniffi_dalvovio_fn_clone_core(pointer!!, status)
        }!!
    }

    
    @Throws(CoreException::class)
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("connect")
    override suspend fun `connect`(`nodeId`: kotlin.String) {
        // callWithPointer here covers only the call that creates the native future, so the counter
        // drops back once uniffi_dalvovio_fn_method_core_connect returns, before the future is
        // polled. The poll, complete, free and cancel lambdas are the void variants, and the lift
        // yields Unit.
        return uniffiRustCallAsync(
            callWithPointer {
                UniffiLib.INSTANCE.uniffi_dalvovio_fn_method_core_connect(
                    it,
                    FfiConverterString.lower(`nodeId`),
                )
            },
            { future, callback, continuation -> UniffiLib.INSTANCE.ffi_dalvovio_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.INSTANCE.ffi_dalvovio_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.INSTANCE.ffi_dalvovio_rust_future_free_void(future) },
            { future -> UniffiLib.INSTANCE.ffi_dalvovio_rust_future_cancel_void(future) },
            // lift function
            { Unit },
            // Error FFI converter
            CoreExceptionErrorHandler,
        )
    }

    
    @Throws(CoreException::class)
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("acceptConnection")
    override fun `acceptConnection`(`nodeId`: kotlin.String) =
        callWithPointer {
    // Like every synchronous method below, the native function receives the cloned pointer it,
    // then the lowered arguments in declaration order, then the status slot.
    // uniffiRustCallWithError is given CoreExceptionErrorHandler to handle a failing status.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_dalvovio_fn_method_core_accept_connection(it,
        FfiConverterString.lower(`nodeId`),
        
        _status)
}
        }

    
    @Throws(CoreException::class)
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("acceptConnectionAndTrust")
    override fun `acceptConnectionAndTrust`(`nodeId`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_dalvovio_fn_method_core_accept_connection_and_trust(it,
        FfiConverterString.lower(`nodeId`),
        
        _status)
}
        }

    
    @Throws(CoreException::class)
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("addLibraryRoot")
    override fun `addLibraryRoot`(`name`: kotlin.String, `path`: kotlin.String) =
        callWithPointer {
    // name is lowered before path, matching the order the native function takes them; swapped
    // arguments would be passed on unchanged.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_dalvovio_fn_method_core_add_library_root(it,
        FfiConverterString.lower(`name`),
        FfiConverterString.lower(`path`),
        
        _status)
}
        }

    
    @Throws(CoreException::class)
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("closeClient")
    override fun `closeClient`(`nodeId`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_dalvovio_fn_method_core_close_client(it,
        FfiConverterString.lower(`nodeId`),
        
        _status)
}
        }

    
    @Throws(CoreException::class)
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("closeServer")
    override fun `closeServer`(`nodeId`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_dalvovio_fn_method_core_close_server(it,
        FfiConverterString.lower(`nodeId`),
        
        _status)
}
        }

    
    @Throws(CoreException::class)
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("denyConnection")
    override fun `denyConnection`(`nodeId`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_dalvovio_fn_method_core_deny_connection(it,
        FfiConverterString.lower(`nodeId`),
        
        _status)
}
        }

    
    @Throws(CoreException::class)
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("downloadAll")
    override fun `downloadAll`(`nodeId`: kotlin.String, `downloadDirectory`: kotlin.String) =
        callWithPointer {
    // Both strings are lowered separately: the node id first, then the target directory.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_dalvovio_fn_method_core_download_all(it,
        FfiConverterString.lower(`nodeId`),
        FfiConverterString.lower(`downloadDirectory`),
        
        _status)
}
        }

    
    @Throws(CoreException::class)
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("downloadPartial")
    override fun `downloadPartial`(`nodeId`: kotlin.String, `items`: List<DownloadPartialItemModel>, `downloadDirectory`: kotlin.String) =
        callWithPointer {
    // FfiConverterSequenceTypeDownloadPartialItemModel turns the whole items list into a single
    // native argument placed between the two strings.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_dalvovio_fn_method_core_download_partial(it,
        FfiConverterString.lower(`nodeId`),
        FfiConverterSequenceTypeDownloadPartialItemModel.lower(`items`),
        FfiConverterString.lower(`downloadDirectory`),
        
        _status)
}
        }

    /**
     * Get a snapshot of the library model from the core.
     * 
     */
    @Throws(CoreException::class)
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("getLibraryModel")
    override fun `getLibraryModel`(): LibraryModel =
        FfiConverterTypeLibraryModel.lift(
            callWithPointer {
    // The lift runs outside callWithPointer, so the counter is already released when the returned
    // value is converted into a LibraryModel.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_dalvovio_fn_method_core_get_library_model(it,
        
        _status)
}
        })

    /**
     * Get a snapshot of the node model from the core.
     * 
     */
    @Throws(CoreException::class)
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("getNodeModel")
    override fun `getNodeModel`(): NodeModel =
        FfiConverterTypeNodeModel.lift(
            callWithPointer {
    // As in getLibraryModel, FfiConverterTypeNodeModel.lift converts the result after the call has
    // finished.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_dalvovio_fn_method_core_get_node_model(it,
        
        _status)
}
        })

    
    @Throws(CoreException::class)
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("removeLibraryRoot")
    override fun `removeLibraryRoot`(`name`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_dalvovio_fn_method_core_remove_library_root(it,
        FfiConverterString.lower(`name`),
        
        _status)
}
        }

    
    @Throws(CoreException::class)
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("rescanLibrary")
    override fun `rescanLibrary`() =
        callWithPointer {
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_dalvovio_fn_method_core_rescan_library(it,
        
        _status)
}
        }

    
    @Throws(CoreException::class)
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("resetDatabase")
    override fun `resetDatabase`() =
        callWithPointer {
    // Takes no arguments beyond the cloned pointer and the status slot.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_dalvovio_fn_method_core_reset_database(it,
        
        _status)
}
        }

    
    @Throws(CoreException::class)
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("setTranscodePolicy")
    override fun `setTranscodePolicy`(`transcodePolicy`: TranscodePolicy) =
        callWithPointer {
    // The policy value is lowered by FfiConverterTypeTranscodePolicy before the call.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_dalvovio_fn_method_core_set_transcode_policy(it,
        FfiConverterTypeTranscodePolicy.lower(`transcodePolicy`),
        
        _status)
}
        }

    
    @Throws(CoreException::class)
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("shutdown")
    override fun `shutdown`() =
        callWithPointer {
    // This is a native call only: it changes neither callCounter nor wasDestroyed, so destroy or
    // close is still needed to release the native object.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_dalvovio_fn_method_core_shutdown(it,
        
        _status)
}
        }

    
    companion object {

        /**
         * Start the core and return the newly created [`Core`] instance.
         * 
         */
        
        @Throws(CoreException::class)
        @Suppress("INAPPLICABLE_JVM_NAME")
        @JvmName("start")
        suspend fun `start`(`eventHandler`: EventHandler, `options`: CoreOptions): Core {
            // No callWithPointer is used because no instance exists yet. The constructor function
            // runs at once with the lowered eventHandler and options and returns a future, which
            // is driven by the pointer-typed poll, complete, free and cancel functions. The lift
            // wraps the resulting pointer in a Core, and it!! throws NullPointerException if the
            // result is null.
            return uniffiRustCallAsync(
                UniffiLib.INSTANCE.uniffi_dalvovio_fn_constructor_core_start(FfiConverterTypeEventHandler.lower(`eventHandler`),FfiConverterTypeCoreOptions.lower(`options`),
                ),
                { future, callback, continuation -> UniffiLib.INSTANCE.ffi_dalvovio_rust_future_poll_pointer(future, callback, continuation) },
                { future, continuation -> UniffiLib.INSTANCE.ffi_dalvovio_rust_future_complete_pointer(future, continuation) },
                { future -> UniffiLib.INSTANCE.ffi_dalvovio_rust_future_free_pointer(future) },
                { future -> UniffiLib.INSTANCE.ffi_dalvovio_rust_future_cancel_pointer(future) },
                // lift function
                { FfiConverterTypeCore.lift(it!!) },
                // Error FFI converter
                CoreExceptionErrorHandler,
            )
        }

        
    }
    

}
