/*
 * Lets the native core call back into Kotlin. A future resumes through a continuation callback,
 * looked up by a Long handle. EventHandler calls go through a vtable of three function pointers
 * that register installs. Each method finds the handler object by its handle, lifts the serialized
 * model and runs the handler inside uniffiTraitInterfaceCall with the call status. uniffiFree
 * drops the handle once the core no longer needs it.
 */
package uniffi.dalvovio

import com.sun.jna.Callback
import com.sun.jna.Pointer
import com.sun.jna.Structure

/**
 * Called by the core when a future it runs can be polled again (or is ready).
 */
interface UniffiRustFutureContinuationCallback : Callback {
    /**
     * data is a handle into uniffiContinuationHandleMap, and pollResult is passed on unchanged.
     */
    fun callback(data: Long, pollResult: Byte)
}

internal object uniffiRustFutureContinuationCallbackCallback : UniffiRustFutureContinuationCallback {
    override fun callback(data: Long, pollResult: Byte) {
        // The handle is removed as it is used, so each continuation resumes once for each
        // callback.
        uniffiContinuationHandleMap.remove(data).resume(pollResult) { _, _, _ -> }
    }
}

interface UniffiForeignFutureFree : Callback {
    fun callback(handle: Long)
}

interface UniffiCallbackInterfaceFree : Callback {
    fun callback(handle: Long)
}

/**
 * A handle plus the function the core calls to free it. FieldOrder must match the native struct.
 */
@Structure.FieldOrder("handle", "free")
internal open class UniffiForeignFutureStruct(
    @JvmField internal var handle: Long,
    @JvmField internal var free: UniffiForeignFutureFree?,
) : Structure() {
    constructor() : this(0L, null)

    internal class UniffiByValue(handle: Long, free: UniffiForeignFutureFree?) :
        UniffiForeignFutureStruct(handle, free), Structure.ByValue
}

/**
 * The shape of both EventHandler methods as the core calls them: the foreign handle, the model as
 * a serialized buffer, a return slot and the call status.
 */
interface UniffiCallbackInterfaceEventHandlerMethod : Callback {
    fun callback(
        uniffiHandle: Long,
        model: RustBufferStruct.ByValue,
        uniffiOutReturn: Pointer,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    )
}

/**
 * The field order is the vtable order: the library snapshot method, then the node snapshot method,
 * then free.
 */
@Structure.FieldOrder("onLibraryModelSnapshot", "onNodeModelSnapshot", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceEventHandlerStruct(
    @JvmField internal var onLibraryModelSnapshot: UniffiCallbackInterfaceEventHandlerMethod?,
    @JvmField internal var onNodeModelSnapshot: UniffiCallbackInterfaceEventHandlerMethod?,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree?,
) : Structure() {
    constructor() : this(null, null, null)

    internal class UniffiByValue(
        onLibraryModelSnapshot: UniffiCallbackInterfaceEventHandlerMethod?,
        onNodeModelSnapshot: UniffiCallbackInterfaceEventHandlerMethod?,
        uniffiFree: UniffiCallbackInterfaceFree?,
    ) : UniffiVTableCallbackInterfaceEventHandlerStruct(onLibraryModelSnapshot, onNodeModelSnapshot, uniffiFree), Structure.ByValue
}

/**
 * The Kotlin side of EventHandler: the core calls these with the handle that
 * FfiConverterTypeEventHandler.lower gave out.
 */
internal object uniffiCallbackInterfaceEventHandler {
    /**
     * One EventHandler method: finds the handler by its handle and hands it the lifted model.
     */
    internal class Method(private val call: (EventHandler, RustBufferStruct.ByValue) -> Unit) : UniffiCallbackInterfaceEventHandlerMethod {
        override fun callback(
            uniffiHandle: Long,
            model: RustBufferStruct.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
        ) {
            // The handle is the one that lower gave out. It stays in the map until uniffiFree
            // removes it.
            val uniffiObj = FfiConverterTypeEventHandler.handleMap.get(uniffiHandle)
            // Both handler methods return nothing, so uniffiOutReturn is never written.
            uniffiTraitInterfaceCall(uniffiCallStatus, { call(uniffiObj, model) }, { })
        }
    }

    /**
     * The buffer is lifted into a LibraryModel before the handler sees it. onNodeModelSnapshot
     * does the same with a NodeModel.
     */
    internal val onLibraryModelSnapshot = Method { handler, model -> handler.onLibraryModelSnapshot(FfiConverterTypeLibraryModel.lift(model)) }

    internal val onNodeModelSnapshot = Method { handler, model -> handler.onNodeModelSnapshot(FfiConverterTypeNodeModel.lift(model)) }

    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // After this, a call with the same handle no longer finds a handler.
            FfiConverterTypeEventHandler.handleMap.remove(handle)
        }
    }

    /**
     * Kept as a field of this object, so the struct and its callbacks stay reachable while the
     * core holds their addresses.
     */
    internal val vtable = UniffiVTableCallbackInterfaceEventHandlerStruct(onLibraryModelSnapshot, onNodeModelSnapshot, uniffiFree)

    internal fun register(lib: UniffiLib) {
        // This must run before the core first calls an EventHandler; until then the core has no
        // functions to call.
        lib.uniffi_dalvovio_fn_init_callback_vtable_eventhandler(vtable)
    }
}
