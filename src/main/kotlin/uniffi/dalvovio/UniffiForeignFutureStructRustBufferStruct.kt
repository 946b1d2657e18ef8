/*
 * Native struct pairing a RustBufferStruct result with a call status, laid out so JNA can read and
 * write it.
 */
package uniffi.dalvovio

import com.sun.jna.Structure
import kotlin.jvm.JvmField

/**
 * Both fields are ByValue structs, so their full contents sit inline in this struct rather than
 * behind pointers, and both counts toward its size.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructRustBufferStruct(
    @JvmField internal var returnValue: RustBufferStruct.ByValue,
    @JvmField internal var callStatus: UniffiRustCallStatusStruct.ByValue,
) : Structure() {
    constructor() : this(
        RustBufferHelper.allocValue(),
        UniffiRustCallStatusHelper.allocValue(),
    )

    internal class UniffiByValue(
        returnValue: RustBufferStruct.ByValue,
        callStatus: UniffiRustCallStatusStruct.ByValue,
    ) : UniffiForeignFutureStructRustBufferStruct(returnValue,callStatus,), Structure.ByValue
}
