/*
 * Serializes CoreOptions as two booleans, an optional ProjectDirsOptions and a TranscodePolicy, in
 * that fixed order. read, write and allocationSize must list the fields identically, because read
 * consumes the buffer sequentially.
 */
package uniffi.dalvovio

/**
 * @suppress
 */
public object FfiConverterTypeCoreOptions: FfiConverterRustBuffer<CoreOptions> {
    override fun read(buf: ByteBuffer): CoreOptions {
        // The two Boolean reads are told apart only by position: the first fills initLogging and
        // the second inMemory.
        return CoreOptions(
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalTypeProjectDirsOptions.read(buf),
            FfiConverterTypeTranscodePolicy.read(buf),
        )
    }

    override fun allocationSize(value: CoreOptions): ULong = (
            FfiConverterBoolean.allocationSize(value.`initLogging`) +
            FfiConverterBoolean.allocationSize(value.`inMemory`) +
            FfiConverterOptionalTypeProjectDirsOptions.allocationSize(value.`projectDirs`) +
            FfiConverterTypeTranscodePolicy.allocationSize(value.`transcodePolicy`)
    )

    override fun write(value: CoreOptions, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`initLogging`, buf)
        FfiConverterBoolean.write(value.`inMemory`, buf)
        FfiConverterOptionalTypeProjectDirsOptions.write(value.`projectDirs`, buf)
        FfiConverterTypeTranscodePolicy.write(value.`transcodePolicy`, buf)
    }
}
