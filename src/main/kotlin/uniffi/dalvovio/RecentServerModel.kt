/*
 * Pairs a node id with an unsigned connectedAt value, for NodeModel's recentServers list.
 */
package uniffi.dalvovio

data class RecentServerModel (
    var `nodeId`: kotlin.String, 
    var `connectedAt`: kotlin.ULong
) {
    companion object
    
}
