/*
 * Native struct holding only a call status, with no result field, laid out so JNA can read and
 * write it.
 */
package uniffi.dalvovio

import com.sun.jna.Structure
import kotlin.jvm.JvmField

@Structure.FieldOrder("callStatus")
internal open class UniffiForeignFutureStructVoidStruct(
    @JvmField internal var callStatus: UniffiRustCallStatusStruct.ByValue,
) : Structure() {
    /**
     * JNA needs a no-argument constructor; this one takes its status from
     * UniffiRustCallStatusHelper.allocValue().
     */
    constructor() : this(
        UniffiRustCallStatusHelper.allocValue(),
    )

    internal class UniffiByValue(
        callStatus: UniffiRustCallStatusStruct.ByValue,
    ) : UniffiForeignFutureStructVoidStruct(callStatus,), Structure.ByValue
}
