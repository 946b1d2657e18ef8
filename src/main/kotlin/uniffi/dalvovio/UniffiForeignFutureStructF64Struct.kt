/*
 * Native struct pairing a 64-bit double result with a call status, laid out so JNA can read and
 * write it.
 */
package uniffi.dalvovio

import com.sun.jna.Structure
import kotlin.jvm.JvmField

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructF64Struct(
    @JvmField internal var returnValue: Double,
    @JvmField internal var callStatus: UniffiRustCallStatusStruct.ByValue,
) : Structure() {
    constructor() : this(
        0.0.toDouble(),
        UniffiRustCallStatusHelper.allocValue(),
    )

    /**
     * The Structure.ByValue marker makes JNA copy the whole struct across a native call instead of
     * passing its address.
     */
    internal class UniffiByValue(
        returnValue: Double,
        callStatus: UniffiRustCallStatusStruct.ByValue,
    ) : UniffiForeignFutureStructF64Struct(returnValue,callStatus,), Structure.ByValue
}
