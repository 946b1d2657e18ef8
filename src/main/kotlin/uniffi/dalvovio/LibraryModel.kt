/*
 * Holds library state (local roots, the transcodes directory and its size, four transcode status
 * counters and the transcode policy) as mutable data whose fields are all passed to
 * Disposable.destroy together.
 */
package uniffi.dalvovio

data class LibraryModel (
    var localRoots: List<LibraryRootModel>, 
    var transcodesDir: kotlin.String, 
    var transcodesDirSize: FileSizeModel, 
    var transcodeCountQueued: CounterModel, 
    var transcodeCountInprogress: CounterModel, 
    var transcodeCountReady: CounterModel, 
    var transcodeCountFailed: CounterModel, 
    var transcodePolicy: TranscodePolicy
) : Disposable {
    override fun destroy() {
        // All eight fields go in, in declaration order; a new constructor field must be added here
        // too.
        Disposable.destroy(
            this.localRoots, 
            this.transcodesDir, 
            this.transcodesDirSize, 
            this.transcodeCountQueued, 
            this.transcodeCountInprogress, 
            this.transcodeCountReady, 
            this.transcodeCountFailed, 
            this.transcodePolicy
        )
    }

    companion object
}
