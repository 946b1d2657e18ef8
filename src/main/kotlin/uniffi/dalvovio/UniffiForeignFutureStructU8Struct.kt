/*
 * Native struct pairing an unsigned 8-bit result with a call status; Kotlin holds the result in a
 * signed Byte.
 */
package uniffi.dalvovio

import com.sun.jna.Structure
import kotlin.jvm.JvmField

/**
 * Byte is signed, so a native 255 reads here as -1, and 128 reads as -128; treat the value as
 * unsigned before use.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructU8Struct(
    @JvmField internal var returnValue: Byte,
    @JvmField internal var callStatus: UniffiRustCallStatusStruct.ByValue,
) : Structure() {
    constructor() : this(
        0.toByte(),
        UniffiRustCallStatusHelper.allocValue(),
    )

    internal class UniffiByValue(
        returnValue: Byte,
        callStatus: UniffiRustCallStatusStruct.ByValue,
    ) : UniffiForeignFutureStructU8Struct(returnValue,callStatus,), Structure.ByValue
}
