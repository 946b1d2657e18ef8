/*
 * Serializes a LibraryModel by chaining per-field converters in one fixed order: the local roots
 * list, the transcodesDir string and its size, four transcode counters, then the transcode policy.
 * read rebuilds the model positionally, and allocationSize adds up the per-field sizes so the
 * buffer can be sized first. write then emits the fields in the order read expects.
 */
package uniffi.dalvovio


public object FfiConverterTypeLibraryModel: FfiConverterRustBuffer<LibraryModel> {
    override fun read(buffer: ByteBuffer): LibraryModel {
        return LibraryModel(
            FfiConverterSequenceTypeLibraryRootModel.read(buffer),
            FfiConverterString.read(buffer),
            FfiConverterTypeFileSizeModel.read(buffer),
            FfiConverterTypeCounterModel.read(buffer),
            FfiConverterTypeCounterModel.read(buffer),
            FfiConverterTypeCounterModel.read(buffer),
            FfiConverterTypeCounterModel.read(buffer),
            FfiConverterTypeTranscodePolicy.read(buffer),
        )
    }

    override fun allocationSize(value: LibraryModel) = (
            FfiConverterSequenceTypeLibraryRootModel.allocationSize(value.`localRoots`) +
            FfiConverterString.allocationSize(value.`transcodesDir`) +
            FfiConverterTypeFileSizeModel.allocationSize(value.`transcodesDirSize`) +
            FfiConverterTypeCounterModel.allocationSize(value.`transcodeCountQueued`) +
            FfiConverterTypeCounterModel.allocationSize(value.`transcodeCountInprogress`) +
            FfiConverterTypeCounterModel.allocationSize(value.`transcodeCountReady`) +
            FfiConverterTypeCounterModel.allocationSize(value.`transcodeCountFailed`) +
            FfiConverterTypeTranscodePolicy.allocationSize(value.`transcodePolicy`)
    )

    override fun write(value: LibraryModel, buffer: ByteBuffer) {
            // localRoots is written first, so its sequence converter has to consume the whole list
            // before the transcodesDir string can be read.
            FfiConverterSequenceTypeLibraryRootModel.write(value.`localRoots`, buffer)
            FfiConverterString.write(value.`transcodesDir`, buffer)
            FfiConverterTypeFileSizeModel.write(value.`transcodesDirSize`, buffer)
            FfiConverterTypeCounterModel.write(value.`transcodeCountQueued`, buffer)
            FfiConverterTypeCounterModel.write(value.`transcodeCountInprogress`, buffer)
            FfiConverterTypeCounterModel.write(value.`transcodeCountReady`, buffer)
            FfiConverterTypeCounterModel.write(value.`transcodeCountFailed`, buffer)
            FfiConverterTypeTranscodePolicy.write(value.`transcodePolicy`, buffer)
    }
}
