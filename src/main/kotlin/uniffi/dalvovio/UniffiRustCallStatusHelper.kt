package uniffi.dalvovio

object UniffiRustCallStatusHelper {
    fun allocValue(): UniffiRustCallStatusStruct.ByValue = UniffiRustCallStatusStruct.ByValue()
    /**
     * The inline helper gives each call its own fresh by-reference status and returns the block's
     * result.
     */
    inline fun <U> withReference(block: (UniffiRustCallStatusStruct.ByReference) -> U): U {
        val status = UniffiRustCallStatusStruct.ByReference()

        return block(status)
    }
}
