/*
 * Encodes TranscodePolicy as a 4-byte Int of its ordinal plus one, so the first entry is written
 * as 1.
 */
package uniffi.dalvovio

public object FfiConverterTypeTranscodePolicy : FfiConverterRustBuffer<TranscodePolicy> {
    override fun read(buf: ByteBuffer) = try {
        // An Int of 0 or above the entry count lands out of range and is rethrown as
        // RuntimeException.
        TranscodePolicy.entries[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: TranscodePolicy) = 4UL

    override fun write(
        value: TranscodePolicy,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.ordinal + 1)
    }
}
