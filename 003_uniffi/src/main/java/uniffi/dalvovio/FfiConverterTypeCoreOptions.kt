/*
 * Serializes CoreOptions by writing two booleans, an optional project-directory value and a
 * transcode policy, one after another. No field carries a tag, so read, allocationSize and write
 * must keep this same order.
 */
package uniffi.dalvovio

import androidx.compose.runtime.internal.StabilityInferred

/**
 * @suppress
 */
@StabilityInferred(parameters = 1)
public object FfiConverterTypeCoreOptions: FfiConverterRustBuffer<CoreOptions> {
    override fun read(buf: ByteBuffer): CoreOptions {
        // Arguments are evaluated top to bottom, so initLogging is read first and transcodePolicy
        // last, matching write.
        return CoreOptions(
            initLogging = FfiConverterBoolean.read(buf),
            inMemory = FfiConverterBoolean.read(buf),
            projectDirs = FfiConverterOptionalTypeProjectDirsOptions.read(buf),
            transcodePolicy = FfiConverterTypeTranscodePolicy.read(buf),
        )
    }

    /**
     * Each part is sized by the same converter that writes it, so the total covers every byte that
     * write produces.
     */
    override fun allocationSize(value: CoreOptions): ULong = (
            FfiConverterBoolean.allocationSize(value.initLogging) +
            FfiConverterBoolean.allocationSize(value.inMemory) +
            FfiConverterOptionalTypeProjectDirsOptions.allocationSize(value.projectDirs) +
            FfiConverterTypeTranscodePolicy.allocationSize(value.transcodePolicy)
    )

    /**
     * Writing inMemory before initLogging would swap the two flags on the reading side without
     * raising any error.
     */
    override fun write(value: CoreOptions, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.initLogging, buf)
        FfiConverterBoolean.write(value.inMemory, buf)
        FfiConverterOptionalTypeProjectDirsOptions.write(value.projectDirs, buf)
        FfiConverterTypeTranscodePolicy.write(value.transcodePolicy, buf)
    }
}
