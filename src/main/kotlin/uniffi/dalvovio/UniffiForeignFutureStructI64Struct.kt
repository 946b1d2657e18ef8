/*
 * Native struct pairing a signed 64-bit result with a call status, laid out so JNA can read and
 * write it.
 */
package uniffi.dalvovio

import com.sun.jna.Structure
import kotlin.jvm.JvmField

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructI64Struct(
    @JvmField internal var returnValue: Long,
    @JvmField internal var callStatus: UniffiRustCallStatusStruct.ByValue,
) : Structure() {
    constructor() : this(
        0.toLong(),
        UniffiRustCallStatusHelper.allocValue(),
    )

    /**
     * Subclass for passing the struct by value; it adds no fields and hands both values to the
     * parent constructor.
     */
    internal class UniffiByValue(
        returnValue: Long,
        callStatus: UniffiRustCallStatusStruct.ByValue,
    ) : UniffiForeignFutureStructI64Struct(returnValue,callStatus,), Structure.ByValue
}
