/*
 * Native struct pairing a pointer result with a call status, laid out so JNA can read and write
 * it.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer
import com.sun.jna.Structure
import kotlin.jvm.JvmField

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructPointerStruct(
    @JvmField internal var returnValue: Pointer?,
    @JvmField internal var callStatus: UniffiRustCallStatusStruct.ByValue,
) : Structure() {
    /**
     * JNA needs this no-argument constructor; the result starts as NullPointer, and returnValue is
     * declared nullable, so a null address can also be stored.
     */
    constructor() : this(
        NullPointer,
        UniffiRustCallStatusHelper.allocValue(),
    )

    internal class UniffiByValue(
        returnValue: Pointer?,
        callStatus: UniffiRustCallStatusStruct.ByValue,
    ) : UniffiForeignFutureStructPointerStruct(returnValue,callStatus,), Structure.ByValue
}
