package uniffi.dalvovio

import androidx.compose.runtime.internal.StabilityInferred
import com.sun.jna.Pointer
import com.sun.jna.Structure
import kotlin.jvm.JvmField

@Structure.FieldOrder("returnValue", "callStatus")
@StabilityInferred(parameters = 0)
internal open class UniffiForeignFutureStructPointerStruct(
    @JvmField internal var returnValue: Pointer?,
    @JvmField internal var callStatus: UniffiRustCallStatusStruct.ByValue,
) : Structure() {
    /**
     * The return value starts as a null pointer, and returnValue is nullable so a native null can
     * be held too.
     */
    constructor() : this(
        NullPointer,
        UniffiRustCallStatusHelper.allocValue(),
    )

    @StabilityInferred(parameters = 0)
    internal class UniffiByValue(
        returnValue: Pointer?,
        callStatus: UniffiRustCallStatusStruct.ByValue,
    ) : UniffiForeignFutureStructPointerStruct(returnValue,callStatus,), Structure.ByValue
}
