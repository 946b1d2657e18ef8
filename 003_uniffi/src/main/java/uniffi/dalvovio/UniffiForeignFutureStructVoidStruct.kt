package uniffi.dalvovio

import androidx.compose.runtime.internal.StabilityInferred
import com.sun.jna.Structure
import kotlin.jvm.JvmField

/**
 * Only the call status is laid out, because a void future carries no return value.
 */
@Structure.FieldOrder("callStatus")
@StabilityInferred(parameters = 0)
internal open class UniffiForeignFutureStructVoidStruct(
    @JvmField internal var callStatus: UniffiRustCallStatusStruct.ByValue,
) : Structure() {
    constructor() : this(
        UniffiRustCallStatusHelper.allocValue(),
    )

    @StabilityInferred(parameters = 0)
    internal class UniffiByValue(
        callStatus: UniffiRustCallStatusStruct.ByValue,
    ) : UniffiForeignFutureStructVoidStruct(callStatus,), Structure.ByValue
}
