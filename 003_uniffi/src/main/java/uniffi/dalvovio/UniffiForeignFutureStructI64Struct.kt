package uniffi.dalvovio

import androidx.compose.runtime.internal.StabilityInferred
import com.sun.jna.Structure
import kotlin.jvm.JvmField

@Structure.FieldOrder("returnValue", "callStatus")
@StabilityInferred(parameters = 0)
internal open class UniffiForeignFutureStructI64Struct(
    @JvmField internal var returnValue: Long,
    @JvmField internal var callStatus: UniffiRustCallStatusStruct.ByValue,
) : Structure() {
    /**
     * The default constructor used by JNA sets returnValue to zero and gives callStatus its own
     * newly allocated status struct.
     */
    constructor() : this(
        0.toLong(),
        UniffiRustCallStatusHelper.allocValue(),
    )

    @StabilityInferred(parameters = 0)
    internal class UniffiByValue(
        returnValue: Long,
        callStatus: UniffiRustCallStatusStruct.ByValue,
    ) : UniffiForeignFutureStructI64Struct(returnValue,callStatus,), Structure.ByValue
}
