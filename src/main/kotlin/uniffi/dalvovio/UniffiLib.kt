/*
 * Binds the native dalvovio library to Kotlin through JNA direct mapping, so each external
 * function below is linked to the native symbol of the same name when UniffiLib is first touched.
 * Native objects cross the boundary as Pointer handles, which are cloned and freed in pairs. Other
 * arguments and results travel as RustBufferStruct values. Most synchronous calls also take a
 * UniffiRustCallStatusStruct.ByReference, which the native side fills in and the caller inspects
 * afterwards. Calls that return a Long instead start a future, which the caller drives through the
 * rust_future family matching its result type: poll until ready, complete once to take the value
 * or error, then free.
 */
package uniffi.dalvovio

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

/**
 * As a Kotlin object, its init block runs once on first access, and every later call reuses that
 * one registration; if init throws, the object stays unusable and later accesses fail as well.
 */
@Suppress("UNUSED_PARAMETER")
internal object UniffiLib : Library {
    /**
     * The order matters: the integrity object is initialized first, the externals are bound next,
     * and only then is the event-handler callback registered with this object, so anything that
     * registration calls through UniffiLib is already linked.
     */
    init {
        // Forces IntegrityCheckingUniffiLib to initialize before the native methods are registered
        val lib = IntegrityCheckingUniffiLib
        // If the library named by findLibraryName cannot be loaded, JNA throws
        // UnsatisfiedLinkError here, and that fails the whole object initialization.
        Native.register(UniffiLib::class.java, findLibraryName("dalvovio"));
        
            uniffiCallbackInterfaceEventHandler.register(this)
        
    }

    /**
     * Created on first read rather than in init, so loading the library never builds it; Kotlin's
     * default lazy is synchronized, so concurrent first reads still share one instance.
     */
    internal val CLEANER by lazy { UniffiCleaner.create() }

    /**
     * Core lives on the native side and Kotlin holds only this Pointer; each pointer obtained is
     * given back exactly once to uniffi_dalvovio_fn_free_core, and no call may use a pointer after
     * it has been freed.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_clone_core(`ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Pointer?

    @JvmStatic
    external fun uniffi_dalvovio_fn_free_core(`ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * Takes no call status and returns a future handle, not a Core. The handle is driven through
     * one of the ffi_dalvovio_rust_future_* families, and any error is reported by that family's
     * complete call.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_constructor_core_start(`eventHandler`: Pointer?,
        `options`: RustBufferStruct.ByValue,
    ): Long

    /**
     * Every Core method takes the object pointer first; argument buffers such as nodeId are passed
     * by value and, under the UniFFI calling convention, become owned by native code, so the
     * caller does not free them afterwards.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_accept_connection(`ptr`: Pointer?,
        `nodeId`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_accept_connection_and_trust(`ptr`: Pointer?,
        `nodeId`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * name and path are both RustBufferStruct.ByValue and JNA passes arguments by position, so
     * swapping them would still compile but would deliver each value to the wrong parameter.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_add_library_root(`ptr`: Pointer?,
        `name`: RustBufferStruct.ByValue,
        `path`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_close_client(`ptr`: Pointer?,
        `nodeId`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_close_server(`ptr`: Pointer?,
        `nodeId`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * Like the Core start call, this has no call status and returns a future handle; the outcome,
     * including any error, is known only after the matching complete call, and the handle must
     * still be freed.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_connect(`ptr`: Pointer?,
        `nodeId`: RustBufferStruct.ByValue,
    ): Long

    /**
     * The pointer is the only input, so the call status is the only output, and the caller checks
     * it to learn whether the call failed.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_delete_all_transcodes(`ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_delete_unused_transcodes(`ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_deny_connection(`ptr`: Pointer?,
        `nodeId`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_download_all(`ptr`: Pointer?,
        `nodeId`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * items arrives as one serialized buffer, so a list of any length, including an empty one,
     * crosses the boundary as a single RustBufferStruct.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_download_partial(`ptr`: Pointer?,
        `nodeId`: RustBufferStruct.ByValue,
        `items`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * The returned buffer is owned by the caller and must be released with
     * ffi_dalvovio_rustbuffer_free once its contents have been read.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_get_library_model(`ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): RustBufferStruct.ByValue

    /**
     * Returns a caller-owned buffer, with the same obligation to free it after reading as
     * get_library_model.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_get_node_model(`ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): RustBufferStruct.ByValue

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_prioritize_transcodes(`ptr`: Pointer?,
        `paths`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_remove_library_root(`ptr`: Pointer?,
        `name`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_rescan_library(`ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_reset_caches(`ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_reset_database(`ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * The directory is passed as one buffer; any check on its value happens natively and can only
     * be seen through the call status.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_set_download_directory(`ptr`: Pointer?,
        `downloadDirectory`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_set_transcode_policy(`ptr`: Pointer?,
        `transcodePolicy`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_shutdown(`ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_trust_node(`ptr`: Pointer?,
        `nodeId`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_untrust_node(`ptr`: Pointer?,
        `nodeId`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_write_test_file(`ptr`: Pointer?,
        `root`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * CoreError has its own clone and free pair; every handle here is an untyped Pointer and
     * nothing checks its type, so a pointer must go only to the functions of its own type.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_clone_coreerror(`ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Pointer?

    @JvmStatic
    external fun uniffi_dalvovio_fn_free_coreerror(`ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * The message text comes back as a caller-owned buffer and is released like any other returned
     * buffer.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_method_coreerror_message(`ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): RustBufferStruct.ByValue

    @JvmStatic
    external fun uniffi_dalvovio_fn_clone_countermodel(`ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Pointer?

    @JvmStatic
    external fun uniffi_dalvovio_fn_free_countermodel(`ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * Creates a CounterModel from n and returns its Pointer, which the caller owns and later
     * releases with uniffi_dalvovio_fn_free_countermodel.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_constructor_countermodel_new(`n`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Pointer?

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_countermodel_get(`ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Long

    @JvmStatic
    external fun uniffi_dalvovio_fn_clone_eventhandler(`ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Pointer?

    @JvmStatic
    external fun uniffi_dalvovio_fn_free_eventhandler(`ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * The struct is passed without ByValue, so JNA hands native code a pointer to its memory; if
     * native code keeps that pointer, the Kotlin struct must stay reachable for as long as it may
     * be read. There is no call status, so this call reports no error.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_init_callback_vtable_eventhandler(`vtable`: UniffiVTableCallbackInterfaceEventHandlerStruct,
    ): Unit

    /**
     * Delivers a model snapshot to the handler at ptr; the model buffer follows the same by-value
     * ownership rule as other argument buffers.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_method_eventhandler_on_library_model_snapshot(`ptr`: Pointer?,
        `model`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_eventhandler_on_node_model_snapshot(`ptr`: Pointer?,
        `model`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * Free functions take no object pointer; this one returns a caller-owned buffer that is freed
     * after reading.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_func_get_device_name(
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): RustBufferStruct.ByValue

    /**
     * All five log functions share one shape, a message buffer plus call status, and differ only
     * in level; the message buffer is given up to native code on the call.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_func_log_debug(
        `message`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_func_log_error(
        `message`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_func_log_info(
        `message`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_func_log_trace(
        `message`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_func_log_warn(
        `message`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * Takes no arguments and no call status and returns a future handle; the result and any error
     * come only from the matching complete call.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_func_pick_folder(
    ): Long

    /**
     * The handle this returns is independent of one from pick_folder, and each handle is freed on
     * its own.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_func_pick_folders(
    ): Long

    /**
     * Buffers from alloc, from_bytes and reserve live in native memory, not on the JVM heap; each
     * must end in exactly one ffi_dalvovio_rustbuffer_free or be handed back to native code.
     */
    @JvmStatic
    external fun ffi_dalvovio_rustbuffer_alloc(`size`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): RustBufferStruct.ByValue

    /**
     * The returned buffer is native memory and falls under the free-once rule above.
     */
    @JvmStatic
    external fun ffi_dalvovio_rustbuffer_from_bytes(`bytes`: ForeignBytesStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): RustBufferStruct.ByValue

    /**
     * The buffer is taken by value, so after this call every copy of the struct still points at
     * released memory, and none of them may be read again.
     */
    @JvmStatic
    external fun ffi_dalvovio_rustbuffer_free(`buf`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * Because buf is passed by value, the call cannot update the caller's struct; the caller
     * continues with the returned struct, which may carry a different data pointer or capacity,
     * and frees only that one.
     */
    @JvmStatic
    external fun ffi_dalvovio_rustbuffer_reserve(`buf`: RustBufferStruct.ByValue,`additional`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): RustBufferStruct.ByValue

    /**
     * Each result type has its own poll, cancel, free and complete; a handle is driven only
     * through the family matching its function's return type. Poll asks for a wake-up: the
     * callback receives callbackData when the future is ready or should be polled again, and the
     * caller repeats poll until it is ready.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_u8(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    /**
     * Cancel asks the future to stop but does not release the handle, so free is still required.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_u8(`handle`: Long,
    ): Unit

    /**
     * Once free has been called, no poll, cancel or complete may use that handle again.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_u8(`handle`: Long,
    ): Unit

    /**
     * Complete is called once, after poll reports ready, and it yields the value or fills
     * uniffiCallStatus with the error. A u8 result comes back in a signed Byte: 255 arrives as -1
     * and is recovered with toUByte() or by masking with 0xFF.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_u8(`handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Byte

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_i8(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_i8(`handle`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_i8(`handle`: Long,
    ): Unit

    /**
     * i8 and u8 both return Byte, so only the family name keeps the two apart.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_i8(`handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Byte

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_u16(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_u16(`handle`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_u16(`handle`: Long,
    ): Unit

    /**
     * A u16 of 65535 arrives in a Short as -1; convert it with toUShort() before comparing or
     * widening.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_u16(`handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Short

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_i16(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_i16(`handle`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_i16(`handle`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_i16(`handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Short

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_u32(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_u32(`handle`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_u32(`handle`: Long,
    ): Unit

    /**
     * A u32 above Int.MAX_VALUE arrives negative, so 3000000000 comes back as -1294967296 and
     * needs toUInt().
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_u32(`handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Int

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_i32(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_i32(`handle`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_i32(`handle`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_i32(`handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Int

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_u64(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_u64(`handle`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_u64(`handle`: Long,
    ): Unit

    /**
     * A u64 past Long.MAX_VALUE arrives negative, so 2^63 comes back as Long.MIN_VALUE and needs
     * toULong().
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_u64(`handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Long

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_i64(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_i64(`handle`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_i64(`handle`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_i64(`handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Long

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_f32(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_f32(`handle`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_f32(`handle`: Long,
    ): Unit

    /**
     * f32 and f64 map directly onto Float and Double, with no sign reinterpretation.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_f32(`handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Float

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_f64(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_f64(`handle`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_f64(`handle`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_f64(`handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Double

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_pointer(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_pointer(`handle`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_pointer(`handle`: Long,
    ): Unit

    /**
     * The returned object pointer is then owned by the caller and released with that type's free
     * function; uniffiCallStatus is checked before the pointer is used.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_pointer(`handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Pointer?

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_rust_buffer(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit

    /**
     * The returned buffer belongs to the caller and is freed once it has been read, just as
     * synchronous buffer returns are.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_rust_buffer(`handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): RustBufferStruct.ByValue

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_void(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_void(`handle`: Long,
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_void(`handle`: Long,
    ): Unit

    /**
     * The void family carries no value, but complete is still needed, because only complete
     * reports through uniffiCallStatus whether the future ended in an error.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_void(`handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit
}
