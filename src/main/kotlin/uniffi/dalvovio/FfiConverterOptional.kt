/*
 * Converters for booleans, nullable values and string-keyed maps, plus named instances for the
 * concrete element types. The optional and map converters only frame their contents and hand each
 * element to an inner converter, so they nest. For example, an optional list of index items uses
 * the sequence converter inside. Each allocationSize matches its write byte for byte, because
 * lowerIntoRustBuffer uses it to size the buffer.
 */
package uniffi.dalvovio

public object FfiConverterBoolean : FfiConverter<Boolean, Byte> {
    /**
     * Any nonzero byte reads as true, while lower only ever writes 1 or 0.
     */
    override fun lift(value: Byte): Boolean = value.toInt() != 0

    override fun read(buf: ByteBuffer): Boolean = lift(buf.get())

    override fun lower(value: Boolean): Byte = if (value) 1.toByte() else 0.toByte()

    override fun allocationSize(value: Boolean) = 1UL

    override fun write(value: Boolean, buf: ByteBuffer) {
        buf.put(lower(value))
    }
}

/**
 * A nullable value: one byte saying whether it is there, then the value.
 */
public open class FfiConverterOptional<T>(private val inner: FfiConverter<T, *>) : FfiConverterRustBuffer<T?> {
    /**
     * A zero tag means null and nothing follows it. Any other tag is followed by the inner value.
     */
    override fun read(buf: ByteBuffer): T? = if (buf.get().toInt() == 0) null else inner.read(buf)

    /**
     * The tag byte is always counted. For example, if the inner value takes 8 bytes, a present
     * value takes 9 and null takes 1.
     */
    override fun allocationSize(value: T?): ULong = if (value == null) 1UL else 1UL + inner.allocationSize(value)

    override fun write(value: T?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            inner.write(value, buf)
        }
    }
}

public object FfiConverterOptionalULong : FfiConverterOptional<ULong>(FfiConverterULong)

public object FfiConverterOptionalString : FfiConverterOptional<String>(FfiConverterString)

public object FfiConverterOptionalTypeProjectDirsOptions : FfiConverterOptional<ProjectDirsOptions>(FfiConverterTypeProjectDirsOptions)

public object FfiConverterOptionalSequenceTypeIndexItemModel :
    FfiConverterOptional<List<IndexItemModel>>(FfiConverterSequenceTypeIndexItemModel)

/**
 * A map keyed by strings: the count, then each key and value.
 */
public open class FfiConverterMapString<V>(private val inner: FfiConverter<V, *>) : FfiConverterRustBuffer<Map<String, V>> {
    override fun read(buf: ByteBuffer): Map<String, V> {
        // The entry count is a 4-byte big-endian Int that comes before the entries.
        val len = buf.getInt()
        return buildMap(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                // If a key repeats, put keeps the later value.
                put(k, inner.read(buf))
            }
        }
    }

    /**
     * 4 bytes for the count, plus each key's and each value's own size.
     */
    override fun allocationSize(value: Map<String, V>): ULong =
        4UL + value.entries.sumOf { FfiConverterString.allocationSize(it.key) + inner.allocationSize(it.value) }

    override fun write(value: Map<String, V>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // Entries are written in the map's iteration order, and read rebuilds them in that same
        // order.
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            inner.write(v, buf)
        }
    }
}

public object FfiConverterMapStringTypeServerModel : FfiConverterMapString<ServerModel>(FfiConverterTypeServerModel)

public object FfiConverterMapStringTypeClientModel : FfiConverterMapString<ClientModel>(FfiConverterTypeClientModel)
