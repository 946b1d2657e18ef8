/*
 * Encodes TranscodePolicy as a 4-byte Int equal to its ordinal plus one, so the first entry is
 * written as 1.
 */
package uniffi.dalvovio

public object FfiConverterTypeTranscodePolicy: FfiConverterRustBuffer<TranscodePolicy> {
    override fun read(buf: ByteBuffer) = try {
        // Subtracting one restores the index. A value of 0, a negative value, or one above the
        // entry count gives an out-of-range index, which is rethrown as a RuntimeException.
        TranscodePolicy.entries[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: TranscodePolicy) = 4UL

    override fun write(value: TranscodePolicy, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
