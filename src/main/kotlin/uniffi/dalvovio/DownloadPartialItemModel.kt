/*
 * Describes one file, by node, root and path, for downloadPartial to request.
 */
package uniffi.dalvovio

data class DownloadPartialItemModel (
    var nodeId: kotlin.String, 
    var root: kotlin.String, 
    var path: kotlin.String
) {
    companion object
}
