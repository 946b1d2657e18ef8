/*
 * Native struct pairing a 32-bit float result with a call status, laid out so JNA can read and
 * write it.
 */
package uniffi.dalvovio

import com.sun.jna.Structure
import kotlin.jvm.JvmField

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructF32Struct(
    @JvmField internal var returnValue: Float,
    @JvmField internal var callStatus: UniffiRustCallStatusStruct.ByValue,
) : Structure() {
    /**
     * JNA needs a no-argument constructor to create instances itself; this one starts the result
     * at 0.0f and takes a status from allocValue().
     */
    constructor() : this(
        0.0f,
        UniffiRustCallStatusHelper.allocValue(),
    )

    internal class UniffiByValue(
        returnValue: Float,
        callStatus: UniffiRustCallStatusStruct.ByValue,
    ) : UniffiForeignFutureStructF32Struct(returnValue,callStatus,), Structure.ByValue
}
