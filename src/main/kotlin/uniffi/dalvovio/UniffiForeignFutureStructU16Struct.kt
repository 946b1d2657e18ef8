/*
 * Native struct pairing an unsigned 16-bit result with a call status; Kotlin holds the result in a
 * signed Short.
 */
package uniffi.dalvovio

import com.sun.jna.Structure
import kotlin.jvm.JvmField

/**
 * The Short keeps the raw bits, so a native 65535 reads here as -1 and must be treated as unsigned
 * before use.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructU16Struct(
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
    ) : UniffiForeignFutureStructU16Struct(returnValue,callStatus,), Structure.ByValue
}
