/*
 * Declares the JNA binding to the native dalvovio library and loads it once, on first use of
 * INSTANCE. The load runs a contract-version check, then a checksum check, then registers the
 * EventHandler callback table, in that order. The declared entry points come in three groups:
 * object calls that take a `ptr` plus RustBufferStruct arguments and report errors through a
 * by-reference call status; async calls that return a Long future handle for the typed
 * ffi_dalvovio_rust_future_* families; and ffi_ helpers for RustBuffer memory, per-entry checksums
 * and the contract version. CLEANER is a separate lazy value and does not load the library.
 */
package uniffi.dalvovio

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

/**
 * JNA maps each function below to the native symbol of the same name, so renaming a member breaks
 * the lookup at call time rather than at compile time.
 */
internal interface UniffiLib : Library {
    companion object {
        /**
         * `by lazy` uses Kotlin's default synchronized mode, so loading and the checks below run
         * once even under concurrent first access. If any step in `also` throws, the lazy value is
         * not stored and the next access tries the whole load again.
         */
        internal val INSTANCE: UniffiLib by lazy {
            loadIndirect<UniffiLib>(componentName = "dalvovio")
            .also { lib: UniffiLib ->
                uniffiCheckContractApiVersion(lib)
                // The checks run before the callback table is registered, so a failing check stops
                // the load before any Kotlin handler can be reached from native code.
                uniffiCheckApiChecksums(lib)
                // Registration happens inside the lazy block, so the EventHandler vtable exists
                // before any caller can reach INSTANCE and start a core that calls back into
                // Kotlin.
                uniffiCallbackInterfaceEventHandler.register(lib)
            }
        }
    
        /**
         * The cleaner is created on its own first access, independent of INSTANCE, so creating it
         * neither loads the native library nor runs the checks.
         */
        internal val CLEANER: UniffiCleaner by lazy {
            UniffiCleaner.create()
        }
    }

    /**
     * Clone returns a new Pointer? for the object and free returns nothing. Both report failure
     * only through `uniffi_out_err`, which JNA passes as a pointer because it is a ByReference
     * struct.
     */
    fun uniffi_dalvovio_fn_clone_core(`ptr`: Pointer?,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Pointer?
    fun uniffi_dalvovio_fn_free_core(`ptr`: Pointer?,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    /**
     * This takes no out-status and returns a Long future handle rather than a pointer; the result
     * is reached through the ffi_dalvovio_rust_future_* functions.
     */
    fun uniffi_dalvovio_fn_constructor_core_start(`eventHandler`: Pointer?,
    `options`: RustBufferStruct.ByValue,
    ): Long
    /**
     * Each core method takes the object pointer first, then its arguments as
     * RustBufferStruct.ByValue, so JNA copies the struct itself into the call rather than a
     * pointer to it.
     */
    fun uniffi_dalvovio_fn_method_core_accept_connection(`ptr`: Pointer?,`nodeId`: RustBufferStruct.ByValue,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    fun uniffi_dalvovio_fn_method_core_accept_connection_and_trust(`ptr`: Pointer?,`nodeId`: RustBufferStruct.ByValue,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    fun uniffi_dalvovio_fn_method_core_add_library_root(`ptr`: Pointer?,`name`: RustBufferStruct.ByValue,`path`: RustBufferStruct.ByValue,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    fun uniffi_dalvovio_fn_method_core_close_client(`ptr`: Pointer?,`nodeId`: RustBufferStruct.ByValue,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    fun uniffi_dalvovio_fn_method_core_close_server(`ptr`: Pointer?,`nodeId`: RustBufferStruct.ByValue,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    /**
     * Unlike its neighbours, connect has no out-status and returns a Long, the same shape as the
     * core_start constructor, so its result and any error come back through a rust_future family.
     */
    fun uniffi_dalvovio_fn_method_core_connect(`ptr`: Pointer?,`nodeId`: RustBufferStruct.ByValue,
    ): Long
    fun uniffi_dalvovio_fn_method_core_deny_connection(`ptr`: Pointer?,`nodeId`: RustBufferStruct.ByValue,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    fun uniffi_dalvovio_fn_method_core_download_all(`ptr`: Pointer?,`nodeId`: RustBufferStruct.ByValue,`downloadDirectory`: RustBufferStruct.ByValue,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    fun uniffi_dalvovio_fn_method_core_download_partial(`ptr`: Pointer?,`nodeId`: RustBufferStruct.ByValue,`items`: RustBufferStruct.ByValue,`downloadDirectory`: RustBufferStruct.ByValue,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    /**
     * The returned buffer belongs to the caller and must be released with
     * ffi_dalvovio_rustbuffer_free.
     */
    fun uniffi_dalvovio_fn_method_core_get_library_model(`ptr`: Pointer?,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): RustBufferStruct.ByValue
    fun uniffi_dalvovio_fn_method_core_get_node_model(`ptr`: Pointer?,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): RustBufferStruct.ByValue
    fun uniffi_dalvovio_fn_method_core_remove_library_root(`ptr`: Pointer?,`name`: RustBufferStruct.ByValue,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    fun uniffi_dalvovio_fn_method_core_rescan_library(`ptr`: Pointer?,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    fun uniffi_dalvovio_fn_method_core_reset_database(`ptr`: Pointer?,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    fun uniffi_dalvovio_fn_method_core_set_transcode_policy(`ptr`: Pointer?,`transcodePolicy`: RustBufferStruct.ByValue,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    fun uniffi_dalvovio_fn_method_core_shutdown(`ptr`: Pointer?,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    /**
     * CoreError is handled as an object with clone, free and a message method, so its text is
     * fetched through a native call rather than read from a field.
     */
    fun uniffi_dalvovio_fn_clone_coreerror(`ptr`: Pointer?,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Pointer?
    fun uniffi_dalvovio_fn_free_coreerror(`ptr`: Pointer?,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    fun uniffi_dalvovio_fn_method_coreerror_message(`ptr`: Pointer?,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): RustBufferStruct.ByValue
    fun uniffi_dalvovio_fn_clone_countermodel(`ptr`: Pointer?,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Pointer?
    fun uniffi_dalvovio_fn_free_countermodel(`ptr`: Pointer?,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    /**
     * This constructor is synchronous: it takes the out-status and returns the new object's
     * Pointer? directly, unlike core_start, which returns a future handle.
     */
    fun uniffi_dalvovio_fn_constructor_countermodel_new(`n`: Long,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Pointer?
    fun uniffi_dalvovio_fn_method_countermodel_get(`ptr`: Pointer?,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Long
    /**
     * EventHandler has both clone, free and method entries, for calling a handler through its
     * pointer, and a vtable entry, for handlers implemented in Kotlin.
     */
    fun uniffi_dalvovio_fn_clone_eventhandler(`ptr`: Pointer?,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Pointer?
    fun uniffi_dalvovio_fn_free_eventhandler(`ptr`: Pointer?,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    /**
     * The only function here that takes a plain Structure type. JNA passes a Structure argument as
     * a pointer to its memory unless the type is a ByValue subtype.
     */
    fun uniffi_dalvovio_fn_init_callback_vtable_eventhandler(`vtable`: UniffiVTableCallbackInterfaceEventHandlerStruct,
    ): Unit
    fun uniffi_dalvovio_fn_method_eventhandler_on_library_model_snapshot(`ptr`: Pointer?,`model`: RustBufferStruct.ByValue,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    fun uniffi_dalvovio_fn_method_eventhandler_on_node_model_snapshot(`ptr`: Pointer?,`model`: RustBufferStruct.ByValue,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    /**
     * Both folder pickers take no arguments and no out-status and return a Long, the same shape as
     * connect and core_start.
     */
    fun uniffi_dalvovio_fn_func_pick_folder(
    ): Long
    fun uniffi_dalvovio_fn_func_pick_folders(
    ): Long
    /**
     * Buffers from this allocator belong to Rust's allocator and are released only through
     * ffi_dalvovio_rustbuffer_free.
     */
    fun ffi_dalvovio_rustbuffer_alloc(`size`: Long,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): RustBufferStruct.ByValue
    /**
     * Like alloc, this returns a RustBufferStruct by value, so the caller receives a copy of the
     * buffer descriptor, not a reference to shared storage.
     */
    fun ffi_dalvovio_rustbuffer_from_bytes(`bytes`: ForeignBytesStruct.ByValue,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): RustBufferStruct.ByValue
    /**
     * Freeing consumes the descriptor passed by value; any other copy of the same struct still
     * points at the released memory and must not be freed or read again.
     */
    fun ffi_dalvovio_rustbuffer_free(`buf`: RustBufferStruct.ByValue,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    /**
     * The argument is passed by value and cannot be updated in place, so only the returned
     * descriptor is valid afterwards; keep it and drop the old one.
     */
    fun ffi_dalvovio_rustbuffer_reserve(`buf`: RustBufferStruct.ByValue,`additional`: Long,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): RustBufferStruct.ByValue
    /**
     * Each result type has the same four-function family: poll with a continuation callback and an
     * opaque Long that is handed back to it, cancel, free, and complete with the out-status.
     * Calling the family for the wrong type misreads the result.
     */
    fun ffi_dalvovio_rust_future_poll_u8(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_free_u8(`handle`: Long,
    ): Unit
    /**
     * JNA has no unsigned types, so u8 comes back as Byte. For example, 200 arrives as -56, and
     * `toUByte()` or `and 0xFF` restores 200; u16, u32 and u64 map to Short, Int and Long the same
     * way.
     */
    fun ffi_dalvovio_rust_future_complete_u8(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Byte
    fun ffi_dalvovio_rust_future_poll_i8(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_free_i8(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_complete_i8(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Byte
    fun ffi_dalvovio_rust_future_poll_u16(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_free_u16(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_complete_u16(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Short
    fun ffi_dalvovio_rust_future_poll_i16(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_free_i16(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_complete_i16(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Short
    fun ffi_dalvovio_rust_future_poll_u32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_free_u32(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_complete_u32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Int
    fun ffi_dalvovio_rust_future_poll_i32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_free_i32(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_complete_i32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Int
    fun ffi_dalvovio_rust_future_poll_u64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_free_u64(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_complete_u64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Long
    fun ffi_dalvovio_rust_future_poll_i64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_free_i64(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_complete_i64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Long
    fun ffi_dalvovio_rust_future_poll_f32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_free_f32(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_complete_f32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Float
    fun ffi_dalvovio_rust_future_poll_f64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_free_f64(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_complete_f64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Double
    /**
     * The pointer and rust_buffer families return a native handle or a buffer descriptor instead
     * of a primitive, so the caller still has to wrap or release what complete returns.
     */
    fun ffi_dalvovio_rust_future_poll_pointer(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_cancel_pointer(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_free_pointer(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_complete_pointer(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Pointer?
    fun ffi_dalvovio_rust_future_poll_rust_buffer(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_complete_rust_buffer(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): RustBufferStruct.ByValue
    fun ffi_dalvovio_rust_future_poll_void(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_cancel_void(`handle`: Long,
    ): Unit
    fun ffi_dalvovio_rust_future_free_void(`handle`: Long,
    ): Unit
    /**
     * Complete for void returns nothing, so an error can show up only in `uniffi_out_err` and must
     * be checked there.
     */
    fun ffi_dalvovio_rust_future_complete_void(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    /**
     * Each checksum getter returns a Short with no out-status. There is one for every func, method
     * and constructor above; clone, free, vtable and ffi_ functions have none.
     */
    fun uniffi_dalvovio_checksum_func_pick_folder(
    ): Short
    fun uniffi_dalvovio_checksum_func_pick_folders(
    ): Short
    fun uniffi_dalvovio_checksum_method_core_accept_connection(
    ): Short
    fun uniffi_dalvovio_checksum_method_core_accept_connection_and_trust(
    ): Short
    fun uniffi_dalvovio_checksum_method_core_add_library_root(
    ): Short
    fun uniffi_dalvovio_checksum_method_core_close_client(
    ): Short
    fun uniffi_dalvovio_checksum_method_core_close_server(
    ): Short
    fun uniffi_dalvovio_checksum_method_core_connect(
    ): Short
    fun uniffi_dalvovio_checksum_method_core_deny_connection(
    ): Short
    fun uniffi_dalvovio_checksum_method_core_download_all(
    ): Short
    fun uniffi_dalvovio_checksum_method_core_download_partial(
    ): Short
    fun uniffi_dalvovio_checksum_method_core_get_library_model(
    ): Short
    fun uniffi_dalvovio_checksum_method_core_get_node_model(
    ): Short
    fun uniffi_dalvovio_checksum_method_core_remove_library_root(
    ): Short
    fun uniffi_dalvovio_checksum_method_core_rescan_library(
    ): Short
    fun uniffi_dalvovio_checksum_method_core_reset_database(
    ): Short
    fun uniffi_dalvovio_checksum_method_core_set_transcode_policy(
    ): Short
    fun uniffi_dalvovio_checksum_method_core_shutdown(
    ): Short
    fun uniffi_dalvovio_checksum_method_coreerror_message(
    ): Short
    fun uniffi_dalvovio_checksum_method_countermodel_get(
    ): Short
    fun uniffi_dalvovio_checksum_method_eventhandler_on_library_model_snapshot(
    ): Short
    fun uniffi_dalvovio_checksum_method_eventhandler_on_node_model_snapshot(
    ): Short
    fun uniffi_dalvovio_checksum_constructor_core_start(
    ): Short
    fun uniffi_dalvovio_checksum_constructor_countermodel_new(
    ): Short
    /**
     * Returns the contract version as an Int with no out-status, so it can be called before any
     * status handling is set up.
     */
    fun ffi_dalvovio_uniffi_contract_version(
    ): Int
    
}
