/*
 * Carries a download request's node id, root and path as mutable strings.
 */
package uniffi.dalvovio

data class DownloadRequestModel (
    var `nodeId`: kotlin.String, 
    var `root`: kotlin.String, 
    var `path`: kotlin.String
) {
    companion object
}
