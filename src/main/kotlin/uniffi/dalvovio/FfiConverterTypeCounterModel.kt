/*
 * Passes CounterModel across the boundary as a native pointer: lower hands over the pointer from
 * uniffiClonePointer, lift wraps a pointer in a new CounterModel, and read and write carry it as
 * an 8-byte long.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

public object FfiConverterTypeCounterModel: FfiConverter<CounterModel, Pointer> {
    override fun lower(value: CounterModel): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): CounterModel = CounterModel(value)

    override fun read(buf: ByteBuffer): CounterModel {
        // Pointers are passed as 8-byte longs.
        return lift(buf.getLong().toPointer())
    }

    override fun allocationSize(value: CounterModel) = 8UL

    override fun write(value: CounterModel, buf: ByteBuffer) {
        // Pointers are passed as 8-byte longs.
        buf.putLong(lower(value).toLong())
    }
}
