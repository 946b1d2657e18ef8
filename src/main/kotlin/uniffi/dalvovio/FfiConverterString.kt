/*
 * Converts Kotlin strings as UTF-8 in two forms: lift and lower use a whole RustBuffer holding
 * only the string's bytes, while read and write embed the string in a larger buffer behind a
 * 4-byte byte-length prefix.
 */
package uniffi.dalvovio

import okio.utf8Size

/**
 * @suppress
 */
public object FfiConverterString: FfiConverter<String, RustBufferStruct.ByValue> {
    override fun lift(value: RustBufferStruct.ByValue): String {
        try {
            // The length must fit in an Int, because toInt and byte arrays are Int-indexed.
            require(value.len <= Int.MAX_VALUE) { "cannot handle RustBuffer longer than Int.MAX_VALUE bytes: length is ${value.len}" }
            val byteBuf = value.asByteBuffer()!!
            val byteArr = byteBuf.get(value.len.toInt())
            return byteArr.decodeToString()
        } finally {
            // Runs even when require fails, so lift always frees the buffer it was given.
            RustBufferHelper.free(value)
        }
    }

    public override fun read(buf: ByteBuffer): String {
        val len = buf.getInt()
        val byteArr = buf.get(len)
        return byteArr.decodeToString()
    }

    public override fun lower(value: String): RustBufferStruct.ByValue {
        // utf8Size counts bytes rather than chars, so "é" allocates exactly 2.
        val rbuf = RustBufferHelper.allocValue(value.utf8Size().toULong())
        rbuf.asByteBuffer()!!.writeUtf8(value)
        return rbuf
    }

    public override fun allocationSize(value: String): ULong {
        // For "héllo" this reserves 4 + 15 = 19 bytes, while write uses 4 + 6.
        val sizeForLength = 4uL
        // Worst case: every UTF-16 char takes 3 bytes in UTF-8
        val sizeForString = value.length.toULong() * 3uL
        return sizeForLength + sizeForString
    }

    public override fun write(value: String, buf: ByteBuffer) {
        // The prefix is the UTF-8 byte count, which read uses to know how many bytes to take.
        buf.putInt(value.utf8Size().toInt())
        buf.writeUtf8(value)
    }
}
