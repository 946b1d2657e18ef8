/*
 * Wraps a native Rust core object behind a Kotlin class, and each operation crosses JNA into an
 * exported Rust function. The object holds a Pointer handle for its whole life. Every instance
 * method enters through callWithPointer, which raises a reference counter, passes a fresh clone of
 * the handle into the FFI call, then lowers the counter. Arguments are converted with FfiConverter
 * lower calls and results with lift, and CoreExceptionErrorHandler turns a Rust error status into
 * CoreException. The handle is released through the registered cleanable, either when the counter
 * reaches zero after destroy or when the cleaner runs the destroyer for an unreachable object.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer
import java.util.concurrent.locks.ReentrantLock
import kotlinx.atomicfu.AtomicBoolean
import kotlinx.atomicfu.AtomicLong
import kotlinx.atomicfu.atomic

open class Core: Disposable, CoreInterface {
    constructor(pointer: Pointer) {
        this.pointer = pointer
        // Registering the destroyer ties the freeing of the Rust handle to an explicit clean()
        // call or to this object becoming unreachable, whichever the cleaner sees first.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiPointerDestroyer(pointer))
    }

    protected val pointer: Pointer?

    protected val cleanable: UniffiCleaner.Cleanable

    /**
     * Set by the first destroy call, so the reference owned by the object itself is given up once;
     * any later destroy call changes nothing.
     */
    private val wasDestroyed: AtomicBoolean = atomic(false)

    /**
     * Starts at 1, the object's own reference, and each in-flight call adds one. For example, the
     * count is 1 when idle, 2 during a single call, and 0 after destroy with no calls running, at
     * which point the handle is cleaned.
     */
    private val callCounter: AtomicLong = atomic(1L)

    /**
     * Taken only by close. destroy and callWithPointer coordinate through the atomics alone, not
     * through this lock.
     */
    private val lock = ReentrantLock()

    private fun <T> synchronized(block: () -> T): T {
        lock.lock()
        try {
            return block()
        } finally {
            lock.unlock()
        }
    }

    /**
     * If a call is running on another thread, this decrement takes the counter from 2 to 1. That
     * call's finally block then reaches 0 and does the cleaning instead.
     */
    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of `1` given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
    }

    /**
     * Routes close through destroy under the lock, so use-blocks and explicit destroy release the
     * handle the same way.
     */
    override fun close() {
        synchronized { this.destroy() }
    }

    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // A snapshot of the count; the compareAndSet in the loop condition retries if another
            // thread changed it between this read and the write, so no increment is lost.
            val c = this.callCounter.value
            // Zero means destroy has already released the last reference and the handle may have
            // been cleaned, so the call is refused rather than reviving the count.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Refusing at Long.MAX_VALUE keeps c + 1 from wrapping around to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (!this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block receives a clone from uniffiClonePointer, not the stored pointer, while
            // the raised count keeps the stored pointer from being cleaned.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reaches zero here only if destroy ran while this call was in flight, so the last
                // caller to leave frees the handle.
                this.cleanable.clean()
            }
        }
    }

    // Static nested class, so the cleanup action does not capture `this`.
    private class UniffiPointerDestroyer(private val pointer: Pointer?) : Disposable {
        override fun destroy() {
            // The pointer is null only for objects built with the NoPointer constructor, and then
            // no free call is made.
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.uniffi_dalvovio_fn_free_core(ptr, status)
                }
            }
        }
    }

    /**
     * Asks Rust for a clone of the handle on each call. The first `!!` throws NullPointerException
     * for a NoPointer object, and the second rejects a null return from Rust.
     */
    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_dalvovio_fn_clone_core(pointer!!, status)
        }!!
    }

    // This constructor can be used to instantiate a fake object. Any
    // attempt to actually use an object constructed this way will fail as there is no
    // connected Rust object.
    constructor(@Suppress("UNUSED_PARAMETER") noPointer: NoPointer) {
        this.pointer = null
        // The destroyer is registered with null, so cleaning this object makes no Rust call.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiPointerDestroyer(null))
    }

    companion object {
        /**
         * A suspending factory. It creates a Rust future from the lowered handler and options,
         * then has uniffiRustCallAsync drive it with the pointer variants of poll, complete, free
         * and cancel. The returned handle is lifted into a Core through FfiConverterTypeCore, and
         * failures are rethrown as CoreException.
         */
        @Throws(CoreException::class)
        suspend fun start(eventHandler: EventHandler, options: CoreOptions) =
            uniffiRustCallAsync(
                UniffiLib.uniffi_dalvovio_fn_constructor_core_start(FfiConverterTypeEventHandler.lower(eventHandler),FfiConverterTypeCoreOptions.lower(options),
                ),
                { future, callback, continuation ->
                    UniffiLib.ffi_dalvovio_rust_future_poll_pointer(future, callback, continuation)
                },
                { future, continuation -> UniffiLib.ffi_dalvovio_rust_future_complete_pointer(future, continuation) },
                { future -> UniffiLib.ffi_dalvovio_rust_future_free_pointer(future) },
                { future -> UniffiLib.ffi_dalvovio_rust_future_cancel_pointer(future) },
                // lift function
                { FfiConverterTypeCore.lift(it!!) },
                // Error FFI converter
                CoreExceptionErrorHandler,
            )
    }

    /**
     * Accept an incoming connection.
     */
    @Throws(CoreException::class)
    override fun acceptConnection(nodeId: kotlin.String)  =
        callWithPointer {
    // The common pattern: `it` is the cloned handle, the node ID is lowered to an FFI string, and
    // Rust fills the status, which the handler checks and turns into a thrown CoreException.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { status ->
        UniffiLib.uniffi_dalvovio_fn_method_core_accept_connection(
            it,
            FfiConverterString.lower(nodeId),
            status,
        )
    }
        }

    /**
     * Trust and accept an incoming connection.
     */
    @Throws(CoreException::class)
    override fun acceptConnectionAndTrust(nodeId: kotlin.String) {
        return callWithPointer {
    // Same pattern as acceptConnection; only the Rust entry point differs.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.uniffi_dalvovio_fn_method_core_accept_connection_and_trust(
        it,
        FfiConverterString.lower(nodeId),_status)
}
        }
    }

    @Throws(CoreException::class)
    override fun `addLibraryRoot`(`name`: kotlin.String, `path`: kotlin.String) {
        return callWithPointer {
    // Both the name and the path are lowered as FFI strings, in that order.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.uniffi_dalvovio_fn_method_core_add_library_root(
        it,
        FfiConverterString.lower(`name`),FfiConverterString.lower(`path`),_status)
}
        }
    }

    /**
     * Close a connection to a client.
     */
    @Throws(CoreException::class)
    override fun closeClient(nodeId: kotlin.String) {
        return callWithPointer {
    // The node ID is lowered and the status is checked as in the other node calls.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.uniffi_dalvovio_fn_method_core_close_client(
        it,
        FfiConverterString.lower(nodeId),_status)
}
        }
    }

    /**
     * Close a connection to a server.
     */
    @Throws(CoreException::class)
    override fun closeServer(nodeId: kotlin.String) {
        return callWithPointer {
    // Same pattern, using the server-side close entry point.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.uniffi_dalvovio_fn_method_core_close_server(
        it,
        FfiConverterString.lower(nodeId),_status)
}
        }
    }

    /**
     * Connect to a node by its node ID.
     */
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    @Throws(CoreException::class)
    override suspend fun `connect`(`nodeId`: kotlin.String)  {
        // callWithPointer covers only the Rust call that creates the future. Polling, completion,
        // freeing and cancelling then run on the future handle, using the void variants because
        // the result is Unit.
        return uniffiRustCallAsync(
        callWithPointer { thisPtr ->
            UniffiLib.uniffi_dalvovio_fn_method_core_connect(
                thisPtr,
                FfiConverterString.lower(`nodeId`),
            )
        },
        { future, callback, continuation ->
            UniffiLib.ffi_dalvovio_rust_future_poll_void(future, callback, continuation)
        },
        { future, continuation -> UniffiLib.ffi_dalvovio_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_dalvovio_rust_future_free_void(future) },
        { future -> UniffiLib.ffi_dalvovio_rust_future_cancel_void(future) },
        { /* Unit */ },
        CoreExceptionErrorHandler,
    )
    }

    /**
     * Delete all transcodes.
     */
    @Throws(CoreException::class)
    override fun `deleteAllTranscodes`()  =
        callWithPointer {
    // Takes no arguments beyond the cloned handle and the status.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { status ->
        UniffiLib.uniffi_dalvovio_fn_method_core_delete_all_transcodes(
            it,
            status,
        )
    }
        }

    /**
     * Delete unused transcodes.
     */
    @Throws(CoreException::class)
    override fun `deleteUnusedTranscodes`()  =
        callWithPointer {
    uniffiRustCallWithError(CoreExceptionErrorHandler) { status ->
        UniffiLib.uniffi_dalvovio_fn_method_core_delete_unused_transcodes(
            it,
            status,
        )
    }
        }

    /**
     * Deny an incoming connection.
     */
    @Throws(CoreException::class)
    override fun `denyConnection`(nodeId: kotlin.String)  =
        callWithPointer {
    // The node ID is lowered and the Rust status is checked like the accept calls.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { status ->
        UniffiLib.uniffi_dalvovio_fn_method_core_deny_connection(
            it,
            FfiConverterString.lower(nodeId),
            status,
        )
    }
        }

    /**
     * Download all files from a remote node.
     */
    @Throws(CoreException::class)
    override fun `downloadAll`(nodeId: kotlin.String)  =
        callWithPointer {
    // Passes only the node ID; which items are fetched is left to Rust.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { status ->
        UniffiLib.uniffi_dalvovio_fn_method_core_download_all(
            it,
            FfiConverterString.lower(nodeId),
            status,
        )
    }
        }

    /**
     * Download a specific list of items from a remote node.
     */
    @Throws(CoreException::class)
    override fun `downloadPartial`(nodeId: kotlin.String, items: List<DownloadPartialItemModel>)  =
        callWithPointer {
    // The item list is lowered as a whole sequence through
    // FfiConverterSequenceTypeDownloadPartialItemModel.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { status ->
        UniffiLib.uniffi_dalvovio_fn_method_core_download_partial(
            it,
            FfiConverterString.lower(nodeId),
            FfiConverterSequenceTypeDownloadPartialItemModel.lower(items),
            status,
        )
    }
        }

    /**
     * Get the library model.
     */
    @Throws(CoreException::class)
    override fun `getLibraryModel`(): LibraryModel =
        FfiConverterTypeLibraryModel.lift(
    callWithPointer {
    // The raw return value is lifted into a LibraryModel only after callWithPointer has already
    // lowered the counter.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { status ->
        UniffiLib.uniffi_dalvovio_fn_method_core_get_library_model(
            it,
            status,
        )
    }
    }
    )

    /**
     * Get the node model.
     */
    @Throws(CoreException::class)
    override fun `getNodeModel`(): NodeModel =
        FfiConverterTypeNodeModel.lift(
    callWithPointer {
    // Lifted into a NodeModel the same way as getLibraryModel.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { status ->
        UniffiLib.uniffi_dalvovio_fn_method_core_get_node_model(
            it,
            status,
        )
    }
    }
    )

    /**
     * Prioritize transcodes of the provided paths.
     */
    @Throws(CoreException::class)
    override fun `prioritizeTranscodes`(paths: List<kotlin.String>)  =
        callWithPointer {
    // The paths are lowered together as one sequence of strings.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { status ->
        UniffiLib.uniffi_dalvovio_fn_method_core_prioritize_transcodes(
            it,
            FfiConverterSequenceString.lower(paths),
            status,
        )
    }
        }

    @Throws(CoreException::class)
    override fun `removeLibraryRoot`(`name`: kotlin.String) {
        return callWithPointer {
    // Only the root name is passed, with no path.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.uniffi_dalvovio_fn_method_core_remove_library_root(
        it,
        FfiConverterString.lower(`name`),_status)
}
        }
    }

    @Throws(CoreException::class)
    override fun `rescanLibrary`()  =
        callWithPointer {
    // Takes only the handle and status, like the other no-argument maintenance calls.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { status ->
        UniffiLib.uniffi_dalvovio_fn_method_core_rescan_library(
            it,
            status,
        )
    }
        }

    /**
     * Reset caches.
     */
    @Throws(CoreException::class)
    override fun `resetCaches`()  =
        callWithPointer {
    uniffiRustCallWithError(CoreExceptionErrorHandler) { status ->
        UniffiLib.uniffi_dalvovio_fn_method_core_reset_caches(
            it,
            status,
        )
    }
        }

    /**
     * Reset the database.
     */
    @Throws(CoreException::class)
    override fun `resetDatabase`()  =
        callWithPointer {
    uniffiRustCallWithError(CoreExceptionErrorHandler) { status ->
        UniffiLib.uniffi_dalvovio_fn_method_core_reset_database(
            it,
            status,
        )
    }
        }

    @Throws(CoreException::class)
    override fun `setDownloadDirectory`(`downloadDirectory`: kotlin.String) {
        return callWithPointer {
    // The directory string is lowered and passed as is.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.uniffi_dalvovio_fn_method_core_set_download_directory(
        it,
        FfiConverterString.lower(`downloadDirectory`),_status)
}
        }
    }

    @Throws(CoreException::class)
    override fun `setTranscodePolicy`(`transcodePolicy`: TranscodePolicy) {
        return callWithPointer {
    // The policy is lowered through FfiConverterTypeTranscodePolicy before the call.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.uniffi_dalvovio_fn_method_core_set_transcode_policy(
        it,
        FfiConverterTypeTranscodePolicy.lower(`transcodePolicy`),_status)
}
        }
    }

    /**
     * Shuts down the core.
     */
    @Throws(CoreException::class)
    override fun `shutdown`() {
        // This goes through callWithPointer like any other method and does not call destroy, so
        // the Kotlin-side handle still has to be released with destroy or close.
        return callWithPointer {
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.uniffi_dalvovio_fn_method_core_shutdown(
        it,_status)
}
        }
    }

    @Throws(CoreException::class)
    override fun `trustNode`(`nodeId`: kotlin.String) {
        return callWithPointer {
    // Same call shape as untrustNode, with the node ID lowered to a string.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.uniffi_dalvovio_fn_method_core_trust_node(
        it,
        FfiConverterString.lower(`nodeId`),_status)
}
        }
    }

    @Throws(CoreException::class)
    override fun `untrustNode`(`nodeId`: kotlin.String) {
        return callWithPointer {
    uniffiRustCallWithError(CoreExceptionErrorHandler) { _status ->
    UniffiLib.uniffi_dalvovio_fn_method_core_untrust_node(
        it,
        FfiConverterString.lower(`nodeId`),_status)
}
        }
    }

    @Throws(CoreException::class)
    override fun `writeTestFile`(`root`: kotlin.String)  =
        callWithPointer {
    // The root string is lowered, and any Rust error comes back as CoreException through the
    // handler.
    uniffiRustCallWithError(CoreExceptionErrorHandler) { status ->
        UniffiLib.uniffi_dalvovio_fn_method_core_write_test_file(
            it,
            FfiConverterString.lower(`root`),
            status,
        )
    }
        }
}
