/*
 * Converts LibraryModel to and from a byte buffer by chaining the converters for its nine fields:
 * a list of roots, the transcodes directory string, its FileSizeModel, five CounterModel values
 * and a TranscodePolicy. All three methods must walk the fields in one shared order, because read
 * pulls them back by position.
 */
package uniffi.dalvovio

public object FfiConverterTypeLibraryModel: FfiConverterRustBuffer<LibraryModel> {
    override fun read(buf: ByteBuffer): LibraryModel {
        return LibraryModel(
            FfiConverterSequenceTypeLibraryRootModel.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeFileSizeModel.read(buf),
            FfiConverterTypeCounterModel.read(buf),
            FfiConverterTypeCounterModel.read(buf),
            FfiConverterTypeCounterModel.read(buf),
            FfiConverterTypeCounterModel.read(buf),
            FfiConverterTypeCounterModel.read(buf),
            FfiConverterTypeTranscodePolicy.read(buf),
        )
    }

    /**
     * Each CounterModel travels as a pointer of 8 bytes, so the five counters add 40 bytes on top
     * of the sizes of the roots, string, file size and policy.
     */
    override fun allocationSize(value: LibraryModel) = (
            FfiConverterSequenceTypeLibraryRootModel.allocationSize(value.`localRoots`) +
            FfiConverterString.allocationSize(value.`transcodesDir`) +
            FfiConverterTypeFileSizeModel.allocationSize(value.`transcodesDirSize`) +
            FfiConverterTypeCounterModel.allocationSize(value.`transcodeCountWaiting`) +
            FfiConverterTypeCounterModel.allocationSize(value.`transcodeCountQueued`) +
            FfiConverterTypeCounterModel.allocationSize(value.`transcodeCountInprogress`) +
            FfiConverterTypeCounterModel.allocationSize(value.`transcodeCountReady`) +
            FfiConverterTypeCounterModel.allocationSize(value.`transcodeCountFailed`) +
            FfiConverterTypeTranscodePolicy.allocationSize(value.`transcodePolicy`)
    )

    override fun write(value: LibraryModel, buf: ByteBuffer) {
        FfiConverterSequenceTypeLibraryRootModel.write(value.`localRoots`, buf)
        FfiConverterString.write(value.`transcodesDir`, buf)
        FfiConverterTypeFileSizeModel.write(value.`transcodesDirSize`, buf)
        // The counters go out in the order waiting, queued, in progress, ready, failed, which
        // matches the constructor arguments that read supplies.
        FfiConverterTypeCounterModel.write(value.`transcodeCountWaiting`, buf)
        FfiConverterTypeCounterModel.write(value.`transcodeCountQueued`, buf)
        FfiConverterTypeCounterModel.write(value.`transcodeCountInprogress`, buf)
        FfiConverterTypeCounterModel.write(value.`transcodeCountReady`, buf)
        FfiConverterTypeCounterModel.write(value.`transcodeCountFailed`, buf)
        FfiConverterTypeTranscodePolicy.write(value.`transcodePolicy`, buf)
    }
}
