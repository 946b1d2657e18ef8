/*
 * Converts a DownloadPartialItemModel to and from a uniffi RustBuffer byte stream as three strings
 * (nodeId, root, path), always in that order.
 */
package uniffi.dalvovio

import java.nio.ByteBuffer

public object FfiConverterTypeDownloadPartialItemModel: FfiConverterRustBuffer<DownloadPartialItemModel> {
    override fun read(buffer: ByteBuffer): DownloadPartialItemModel {
        // The reads are positional, so they bind to the constructor's parameters in the same order
        // that write emits the fields.
        return DownloadPartialItemModel(
            FfiConverterString.read(buffer),
            FfiConverterString.read(buffer),
            FfiConverterString.read(buffer),
        )
    }

    override fun allocationSize(value: DownloadPartialItemModel) = (
            FfiConverterString.allocationSize(value.`nodeId`) +
            FfiConverterString.allocationSize(value.`root`) +
            FfiConverterString.allocationSize(value.`path`)
    )

    override fun write(value: DownloadPartialItemModel, buffer: ByteBuffer) {
            FfiConverterString.write(value.`nodeId`, buffer)
            FfiConverterString.write(value.`root`, buffer)
            FfiConverterString.write(value.`path`, buffer)
    }
}
