/*
 * A data holder for one indexed item, with mutable fields and an empty companion object.
 */
package uniffi.dalvovio

data class IndexItemModel (
    var `nodeId`: kotlin.String, 
    var `root`: kotlin.String, 
    var `path`: kotlin.String, 
    var `fileSize`: FileSizeModel, 
    var `downloaded`: kotlin.Boolean
) {
    companion object
}
