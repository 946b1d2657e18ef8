/*
 * Native struct pairing a signed 32-bit result with a call status, laid out so JNA can read and
 * write it.
 */
package uniffi.dalvovio

import com.sun.jna.Structure
import kotlin.jvm.JvmField

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructI32Struct(
    @JvmField internal var returnValue: Int,
    @JvmField internal var callStatus: UniffiRustCallStatusStruct.ByValue,
) : Structure() {
    /**
     * Defaults for when JNA builds an instance itself: the result is 0 and the status comes from
     * UniffiRustCallStatusHelper.allocValue().
     */
    constructor() : this(
        0,
        UniffiRustCallStatusHelper.allocValue(),
    )

    internal class UniffiByValue(
        returnValue: Int,
        callStatus: UniffiRustCallStatusStruct.ByValue,
    ) : UniffiForeignFutureStructI32Struct(returnValue,callStatus,), Structure.ByValue
}
