/*
 * Holds the library state sent to the frontend: local roots, the transcode directory with its
 * size, one counter per transcode state and the transcode policy. Its destroy method passes every
 * field to Disposable.destroy in one call.
 */
package uniffi.dalvovio

/**
 * Library model provided to the frontend.
 */
data class LibraryModel (
        var `localRoots`: kotlin.collections.List<LibraryRootModel>, 
        var `transcodesDir`: kotlin.String, 
        var `transcodesDirSize`: FileSizeModel, 
        var `transcodeCountWaiting`: CounterModel, 
        var `transcodeCountQueued`: CounterModel, 
        var `transcodeCountInprogress`: CounterModel, 
        var `transcodeCountReady`: CounterModel, 
        var `transcodeCountFailed`: CounterModel, 
        var `transcodePolicy`: TranscodePolicy
) : Disposable {
    /**
     * Passes all nine fields, strings included, to Disposable.destroy in their declaration order.
     */
    override fun destroy() {
        
            Disposable.destroy(
                
                `localRoots`,
                `transcodesDir`,
                `transcodesDirSize`,
                `transcodeCountWaiting`,
                `transcodeCountQueued`,
                `transcodeCountInprogress`,
                `transcodeCountReady`,
                `transcodeCountFailed`,
                `transcodePolicy`)
        
    }

    /**
     * This empty companion gives other code a place to attach extension members to LibraryModel.
     */
    companion object
}
