/*
 * Lets Kotlin call a native library through JNA and lets that library call back into Kotlin.
 * Synchronous calls hand a status struct to the native function. uniffiCheckCallStatus then turns
 * codes 1 and 2 into exceptions. In the other direction, the trait-interface helpers catch Kotlin
 * exceptions and write them into the status as codes. Before use, the contract version and
 * per-function checksums are compared with the library's own, and the loaded library is chosen by
 * findLibraryName. Async functions start a native future, poll it from a coroutine until it is
 * ready, complete it through the synchronous error path, lift the result and always free the
 * future.
 */
package uniffi.dalvovio

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal val NullPointer: Pointer? = Pointer.NULL

/**
 * Gives the raw native address, so a pointer can travel as a plain Long; toPointer below wraps
 * such an address back into a Pointer.
 */
internal fun Pointer.toLong(): Long = Pointer.nativeValue(this)

internal fun Long.toPointer(): Pointer = Pointer(this)

/**
 * Copies all three fields from the by-value struct into this one; only the data pointer is
 * assigned, so both structs then refer to the same native bytes.
 */
internal fun RustBufferStruct.setValue(array: RustBufferStruct.ByValue) {
    this.data = array.data
    this.len = array.len
    this.capacity = array.capacity
}

// The maximum buffer size is limited by `Int.MAX_VALUE`, both for Kotlin arrays and for JNA
internal fun RustBufferStruct.asByteBuffer(): ByteBuffer? {
    // len is a Long, while JNA and Kotlin buffers index with Int, so a length such as
    // 3_000_000_000 fails here with IllegalArgumentException before any memory is touched.
    require(this.len <= Int.MAX_VALUE) {
        val length = this.len
        "cannot handle RustBuffer longer than Int.MAX_VALUE bytes: length is $length"
    }
    // A null data pointer yields null rather than an empty buffer; otherwise the result wraps
    // JNA's view of len bytes from offset 0, which reads the native memory directly.
    return ByteBuffer(this.data?.getByteBuffer(0L, this.len) ?: return null)
}

/**
 * Same length check and null handling as above, for the by-value form of the struct.
 */
internal fun RustBufferStruct.ByValue.asByteBuffer(): ByteBuffer? {
    require(this.len <= Int.MAX_VALUE) {
        val length = this.len
        "cannot handle RustBuffer longer than Int.MAX_VALUE bytes: length is $length"
    }
    return ByteBuffer(this.data?.getByteBuffer(0L, this.len) ?: return null)
}

// Convert the `ByValue` return struct into a `ByReference`, writing to the first 24 bytes of `ptr`
internal fun RustBufferByReference.setValue(value: RustBufferStruct.ByValue) {
    // Writes into the memory this reference points at rather than into JNA fields; the three
    // offsets must stay in step with getValue below, which reads the same slots.
    val pointer = this.pointer
    // Write each field to the correct offset
    pointer.setLong(0, value.capacity)   // offset 0
    pointer.setLong(8, value.len)        // offset 8
    pointer.setPointer(16, value.data)   // offset 16 (pointer alignment)
}

// Read the `ByReference` from start of `this`
internal fun RustBufferByReference.getValue(): RustBufferStruct.ByValue {
    // Builds a fresh by-value struct from the three slots at offsets 0, 8 and 16; writeField sets
    // each field by name, so the names must match the struct's declared fields.
    val pointer = this.pointer
    return RustBufferStruct.ByValue().apply {
        this.writeField("capacity", pointer.getLong(0))
        this.writeField("len", pointer.getLong(8))
        this.writeField("data", pointer.getPointer(16))
    }
}

/**
 * Each predicate compares the code with one constant, so a code other than 0, 1 or 2 makes all
 * three false; uniffiCheckCallStatus handles that case as an unknown status.
 */
internal val UniffiRustCallStatusStruct.ByReference.isSuccess: Boolean
get() {
    return code == UNIFFI_CALL_SUCCESS
}

internal val UniffiRustCallStatusStruct.ByReference.isError: Boolean
get() {
    return code == UNIFFI_CALL_ERROR
}

internal val UniffiRustCallStatusStruct.ByReference.isPanic: Boolean
get() {
    return code == UNIFFI_CALL_UNEXPECTED_ERROR
}

/**
 * The same three checks for the by-value form of the status struct.
 */
internal val UniffiRustCallStatusStruct.ByValue.isSuccess: Boolean
    get() {
        return code == UNIFFI_CALL_SUCCESS
    }

internal val UniffiRustCallStatusStruct.ByValue.isError: Boolean
    get() {
        return code == UNIFFI_CALL_ERROR
    }

internal val UniffiRustCallStatusStruct.ByValue.isPanic: Boolean
    get() {
        return code == UNIFFI_CALL_UNEXPECTED_ERROR
    }

/**
 * The callback must pass the supplied status struct to the native call, which fills it in. Its
 * return value is handed back only when the status reads success; otherwise the value is dropped
 * and an exception is thrown.
 */
inline fun <U, E: Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    crossinline callback: (UniffiRustCallStatusStruct.ByReference) -> U,
): U {
    return UniffiRustCallStatusHelper.withReference { status ->
        val returnValue = callback(status)
        // Must come after the callback, since the status holds nothing meaningful until the native
        // call has written it.
        uniffiCheckCallStatus(errorHandler, status)
        returnValue
    }
}

/**
 * Dispatches on the status code. Code 0 returns, code 1 throws the handler's typed exception, and
 * code 2 throws InternalException. Any other code also throws InternalException, naming the code.
 */
fun <E: Exception> uniffiCheckCallStatus(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    status: UniffiRustCallStatusStruct.ByReference
) {
    if (status.isSuccess) {
        return
    } else if (status.isError) {
        // The error buffer is given to the handler, which builds the typed exception E from it;
        // the exception is thrown here, not returned.
        throw errorHandler.lift(status.errorBuf)
    } else if (status.isPanic) {
        // when the rust code sees a panic, it tries to construct a rustBuffer
        // with the message.  but if that code panics, then it just sends back
        // an empty buffer.
        if (status.errorBuf.len > 0) {
            // A non-empty buffer is decoded as a string, so the exception carries the native panic
            // message.
            throw InternalException(FfiConverterString.lift(status.errorBuf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        // For example, a code of 7 produces the message "Unknown rust call status: 7".
        throw InternalException("Unknown rust call status: ${status.code}")
    }
}

// Call a rust function that returns a plain value
inline fun <U> uniffiRustCall(
    crossinline callback: (UniffiRustCallStatusStruct.ByReference) -> U
): U {
    // Uses the same path as uniffiRustCallWithError, with UniffiNullRustCallStatusErrorHandler for
    // error code 1; panic and unknown codes still throw InternalException.
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}

/**
 * Runs when native code calls into a Kotlin implementation. On success callStatus is not written
 * here. Any Exception is recorded as code 2 with the exception's toString as the message, and
 * nothing is rethrown. Throwables that are not Exceptions still propagate.
 */
inline fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatusStruct.ByReference,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    try {
        // writeReturn runs inside the try as well, so a failure while storing the result is
        // reported the same way as a failure in makeCall.
        writeReturn(makeCall())
    } catch(e: kotlin.Exception) {
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.errorBuf = FfiConverterString.lower(e.toString())
    }
}

/**
 * E is reified so that the is-check below works at runtime. Exceptions of type E become code 1
 * with a buffer from lowerError; every other Exception becomes code 2.
 */
inline fun <T, reified E: Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatusStruct.ByReference,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBufferStruct.ByValue,
) {
    try {
        writeReturn(makeCall())
    } catch(e: kotlin.Exception) {
        // For example, with E as CoreException, a thrown CoreException is lowered through
        // lowerError, while an IllegalStateException falls to the else branch and sends only its
        // toString text.
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.errorBuf = lowerError(e)
        } else {
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.errorBuf = FfiConverterString.lower(e.toString())
        }
    }
}


/**
 * Each uniffiSetValue overload copies every field of another struct of the same shape into this
 * one. One overload takes the plain form and one the by-value form, so either can be stored into
 * an existing struct.
 */
internal fun UniffiForeignFutureStruct.uniffiSetValue(other: UniffiForeignFutureStruct) {
    handle = other.handle
    free = other.free
}


internal fun UniffiForeignFutureStruct.uniffiSetValue(other: UniffiForeignFutureStruct.UniffiByValue) {
    handle = other.handle
    free = other.free
}


/**
 * The result structs copy both the return value and its call status, so a completed foreign-future
 * result is moved over in one step.
 */
internal fun UniffiForeignFutureStructU8Struct.uniffiSetValue(other: UniffiForeignFutureStructU8Struct) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructU8Struct.uniffiSetValue(other: UniffiForeignFutureStructU8Struct.UniffiByValue) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructI8Struct.uniffiSetValue(other: UniffiForeignFutureStructI8Struct) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructI8Struct.uniffiSetValue(other: UniffiForeignFutureStructI8Struct.UniffiByValue) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructU16Struct.uniffiSetValue(other: UniffiForeignFutureStructU16Struct) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructU16Struct.uniffiSetValue(other: UniffiForeignFutureStructU16Struct.UniffiByValue) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructI16Struct.uniffiSetValue(other: UniffiForeignFutureStructI16Struct) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructI16Struct.uniffiSetValue(other: UniffiForeignFutureStructI16Struct.UniffiByValue) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructU32Struct.uniffiSetValue(other: UniffiForeignFutureStructU32Struct) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructU32Struct.uniffiSetValue(other: UniffiForeignFutureStructU32Struct.UniffiByValue) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructI32Struct.uniffiSetValue(other: UniffiForeignFutureStructI32Struct) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructI32Struct.uniffiSetValue(other: UniffiForeignFutureStructI32Struct.UniffiByValue) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructU64Struct.uniffiSetValue(other: UniffiForeignFutureStructU64Struct) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructU64Struct.uniffiSetValue(other: UniffiForeignFutureStructU64Struct.UniffiByValue) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructI64Struct.uniffiSetValue(other: UniffiForeignFutureStructI64Struct) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructI64Struct.uniffiSetValue(other: UniffiForeignFutureStructI64Struct.UniffiByValue) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructF32Struct.uniffiSetValue(other: UniffiForeignFutureStructF32Struct) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructF32Struct.uniffiSetValue(other: UniffiForeignFutureStructF32Struct.UniffiByValue) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructF64Struct.uniffiSetValue(other: UniffiForeignFutureStructF64Struct) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructF64Struct.uniffiSetValue(other: UniffiForeignFutureStructF64Struct.UniffiByValue) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructPointerStruct.uniffiSetValue(other: UniffiForeignFutureStructPointerStruct) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructPointerStruct.uniffiSetValue(other: UniffiForeignFutureStructPointerStruct.UniffiByValue) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructRustBufferStruct.uniffiSetValue(other: UniffiForeignFutureStructRustBufferStruct) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructRustBufferStruct.uniffiSetValue(other: UniffiForeignFutureStructRustBufferStruct.UniffiByValue) {
    returnValue = other.returnValue
    callStatus = other.callStatus
}


/**
 * The void result has no return value, so only the call status is copied.
 */
internal fun UniffiForeignFutureStructVoidStruct.uniffiSetValue(other: UniffiForeignFutureStructVoidStruct) {
    callStatus = other.callStatus
}


internal fun UniffiForeignFutureStructVoidStruct.uniffiSetValue(other: UniffiForeignFutureStructVoidStruct.UniffiByValue) {
    callStatus = other.callStatus
}


/**
 * Copies the two event-handler function fields and the free function together, so the table never
 * mixes entries from two sources.
 */
internal fun UniffiVTableCallbackInterfaceEventHandlerStruct.uniffiSetValue(other: UniffiVTableCallbackInterfaceEventHandlerStruct) {
    onLibraryModelSnapshot = other.onLibraryModelSnapshot
    onNodeModelSnapshot = other.onNodeModelSnapshot
    uniffiFree = other.uniffiFree
}


internal fun UniffiVTableCallbackInterfaceEventHandlerStruct.uniffiSetValue(other: UniffiVTableCallbackInterfaceEventHandlerStruct.UniffiByValue) {
    onLibraryModelSnapshot = other.onLibraryModelSnapshot
    onNodeModelSnapshot = other.onNodeModelSnapshot
    uniffiFree = other.uniffiFree
}

@Synchronized
fun findLibraryName(componentName: String): String {
    // A system property overrides the library name per component. For example, for component
    // "dalvovio" the property is uniffi.component.dalvovio.libraryOverride. With no override, JNA
    // resolves the plain name "dalvovio" in its usual platform way.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    // The property is read again on every call, so it has to be set before the library is loaded
    // to have any effect.
    if (libOverride != null) {
        return libOverride
    }
    // The fallback name is fixed, whatever componentName was passed.
    return "dalvovio"
}

private inline fun <reified Lib : Library> loadIndirect(
    componentName: String
): Lib {
    // Lib must be reified so that Lib::class.java can name the interface JNA binds the library's
    // functions to.
    return Native.load<Lib>(findLibraryName(componentName), Lib::class.java)
}


// Rust call status codes
internal const val UNIFFI_CALL_SUCCESS: Byte = 0
/**
 * These three codes are the ones tested by isSuccess, isError and isPanic, and written by the
 * trait-interface helpers.
 */
const val UNIFFI_CALL_ERROR: Byte = 1
const val UNIFFI_CALL_UNEXPECTED_ERROR: Byte = 2

internal const val IDX_CALLBACK_FREE = 0
// Callback return codes
internal const val UNIFFI_CALLBACK_SUCCESS = 0
internal const val UNIFFI_CALLBACK_ERROR = 1
internal const val UNIFFI_CALLBACK_UNEXPECTED_ERROR = 2

// Rust future poll results
internal const val UNIFFI_RUST_FUTURE_POLL_READY: Byte = 0
/**
 * uniffiRustCallAsync polls again for any result other than READY (0), including MAYBE_READY (1).
 */
internal const val UNIFFI_RUST_FUTURE_POLL_MAYBE_READY: Byte = 1


/**
 * Calls into the library once and compares its answer with the fixed value below. Any difference,
 * higher or lower, throws RuntimeException before further use.
 */
fun uniffiCheckContractApiVersion(
    lib: IntegrityCheckingUniffiLib
) { // Get the bindings contract version from our ComponentInterface
    val bindings_contract_version = 26 // Get the scaffolding contract version by calling the into the dylib
    val scaffolding_contract_version = lib.ffi_dalvovio_uniffi_contract_version()
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}


/**
 * Asks the library for each function's checksum and compares it with a fixed Short. The checks run
 * in order and stop at the first mismatch, which throws RuntimeException with the same message for
 * every entry.
 */
fun uniffiCheckApiChecksums(
    lib: IntegrityCheckingUniffiLib
) {
    if (lib.uniffi_dalvovio_checksum_func_pick_folder() != (-27152).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_func_pick_folders() != 22763.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_core_accept_connection() != 7607.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_core_accept_connection_and_trust() != (-6735).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_core_add_library_root() != (-23677).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_core_close_client() != 14545.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_core_close_server() != 14284.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_core_connect() != (-13627).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_core_deny_connection() != (-6009).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_core_download_all() != (-1632).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_core_download_partial() != (-32513).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_core_get_library_model() != 2860.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_core_get_node_model() != 2731.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_core_remove_library_root() != 21346.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_core_rescan_library() != 8675.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_core_reset_database() != 19904.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_core_set_transcode_policy() != 10792.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_core_shutdown() != (-1828).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_coreerror_message() != (-17231).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_countermodel_get() != (-23755).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_eventhandler_on_library_model_snapshot() != (-31910).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_method_eventhandler_on_node_model_snapshot() != (-24016).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_constructor_core_start() != 25716.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_dalvovio_checksum_constructor_countermodel_new() != 7243.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}


/**
 * Class.forName only probes whether the JDK has java.lang.ref.Cleaner. Only ClassNotFoundException
 * selects the JNA-based fallback; any other failure propagates to the caller.
 */
fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        // Prefer java.lang.ref.Cleaner; fall back to the JNA-based cleaner where it isn't available
        Class.forName("java.lang.ref.Cleaner")
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        UniffiJnaCleaner()
    }

/**
 * Pick a folder. Throws if error.
 */
@Throws(CoreException::class)
suspend fun pickFolder(): String {

    // The native function is called while the arguments are built, on the caller's thread, before
    // uniffiRustCallAsync switches to Dispatchers.IO. The rust_buffer poll, complete, free and
    // cancel variants match a result returned as a buffer, which is lifted to a String. Error code
    // 1 becomes CoreException through CoreExceptionErrorHandler.
    return uniffiRustCallAsync(
    UniffiLib.uniffi_dalvovio_fn_func_pick_folder(),
    { future, callback, continuation -> UniffiLib.ffi_dalvovio_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_dalvovio_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_dalvovio_rust_future_free_rust_buffer(future) },
    { future -> UniffiLib.ffi_dalvovio_rust_future_cancel_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        
        // Error FFI converter
        CoreExceptionErrorHandler,
        
)
    }

/**
 * Pick a list of folders. Throws if error.
 */
@Throws(CoreException::class)
        suspend fun pickFolders(): List<String> {
        // Same flow as pickFolder; only the lift differs, decoding the buffer as a list of
        // strings.
        return uniffiRustCallAsync(
    UniffiLib.uniffi_dalvovio_fn_func_pick_folders(),
    { future, callback, continuation -> UniffiLib.ffi_dalvovio_rust_future_poll_rust_buffer(future, callback, continuation) },
    { future, continuation -> UniffiLib.ffi_dalvovio_rust_future_complete_rust_buffer(future, continuation) },
    { future -> UniffiLib.ffi_dalvovio_rust_future_free_rust_buffer(future) },
    { future -> UniffiLib.ffi_dalvovio_rust_future_cancel_rust_buffer(future) },
        // lift function
        { FfiConverterSequenceString.lift(it) },
        
        // Error FFI converter
        CoreExceptionErrorHandler,
        
)
    }

/**
 * Holds each suspended continuation under a Long handle, so the handle, not the object, is what
 * gets passed to the native poll call.
 */
val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()

/**
 * Drives one native future to completion. It polls repeatedly, suspending each time, until the
 * poll result is READY. It then completes the future once, checks the status and lifts the raw
 * value. The future is freed exactly once per call, whether the call succeeds, fails or is
 * cancelled.
 */
suspend fun <T, F, E: Exception> uniffiRustCallAsync(
    rustFuture: Long,
    pollFunc: (
        Long,
        UniffiRustFutureContinuationCallback,
        Long
    ) -> Unit,
    completeFunc: (Long, UniffiRustCallStatusStruct.ByReference) -> F,
    freeFunc: (Long) -> Unit,
    cancelFunc: (Long) -> Unit,
    liftFunc: (F) -> T,
    errorHandler: UniffiRustCallStatusErrorHandler<E>
): T {
    // Every poll, complete and free call for this future runs on the IO dispatcher rather than on
    // the caller's thread.
    return withContext(Dispatchers.IO) {
        try {
            do {
                // Each iteration registers a fresh continuation, so one handle is created per
                // poll. The Byte the coroutine is resumed with becomes pollResult.
                val pollResult = suspendCancellableCoroutine<Byte> { continuation ->
                    val handle = uniffiContinuationHandleMap.insert(continuation)

                    // Cancel the Rust future if the coroutine is cancelled
                    continuation.invokeOnCancellation { cancelFunc(rustFuture) }

                    // Now call the pollFunc
                    pollFunc(
                        rustFuture,
                        uniffiRustFutureContinuationCallbackCallback,
                        handle
                    )
                }
            } while (pollResult != UNIFFI_RUST_FUTURE_POLL_READY);

            // Reached only after a READY poll. completeFunc fills the status,
            // uniffiRustCallWithError throws E or InternalException on codes 1 and 2, and only a
            // successful raw value reaches liftFunc.
            liftFunc(
                uniffiRustCallWithError(errorHandler, { status -> completeFunc(rustFuture, status) })
            )
        } finally {
            // Runs after success, after a thrown error and after cancellation, so a future that
            // has been cancelled is still freed afterwards.
            freeFunc(rustFuture)
        }
    }
}
