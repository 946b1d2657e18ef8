/*
 * Native struct pairing a signed 16-bit result with a call status, laid out so JNA can read and
 * write it.
 */
package uniffi.dalvovio

import com.sun.jna.Structure
import kotlin.jvm.JvmField

/**
 * JNA lays the fields out in this listed order, so the list must match both the field names and
 * the native struct.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructI16Struct(
    @JvmField internal var returnValue: Short,
    @JvmField internal var callStatus: UniffiRustCallStatusStruct.ByValue,
) : Structure() {
    constructor() : this(
        0.toShort(),
        UniffiRustCallStatusHelper.allocValue(),
    )

    internal class UniffiByValue(
        returnValue: Short,
        callStatus: UniffiRustCallStatusStruct.ByValue,
    ) : UniffiForeignFutureStructI16Struct(returnValue,callStatus,), Structure.ByValue
}
