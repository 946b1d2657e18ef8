/*
 * Writes ProjectDirsOptions as dataDir followed by cacheDir and reads them back in that order;
 * allocationSize is the sum of the two string sizes.
 */
package uniffi.dalvovio

public object FfiConverterTypeProjectDirsOptions: FfiConverterRustBuffer<ProjectDirsOptions> {
    override fun read(buf: ByteBuffer): ProjectDirsOptions {
        // Swapping these two reads would exchange the two directories and raise no error.
        return ProjectDirsOptions(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ProjectDirsOptions): ULong = (
            FfiConverterString.allocationSize(value.`dataDir`) +
            FfiConverterString.allocationSize(value.`cacheDir`)
    )

    override fun write(value: ProjectDirsOptions, buf: ByteBuffer) {
        FfiConverterString.write(value.`dataDir`, buf)
        FfiConverterString.write(value.`cacheDir`, buf)
    }
}
