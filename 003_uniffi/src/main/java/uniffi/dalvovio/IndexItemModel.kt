package uniffi.dalvovio

/**
 * Indexed item model provided to the frontend.
 */
data class IndexItemModel (
        var `nodeId`: kotlin.String, 
        var `root`: kotlin.String, 
        var `path`: kotlin.String, 
        var `hashKind`: kotlin.String, 
        var `hash`: kotlin.ByteArray, 
        var `fileSize`: FileSizeModel
) {
    /**
     * The empty companion object lets extension members be declared on IndexItemModel itself.
     */
    companion object
}
