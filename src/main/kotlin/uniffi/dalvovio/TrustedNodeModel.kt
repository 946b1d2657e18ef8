/*
 * Mutable data record holding a node id, a name and a nullable connectedAt.
 */
package uniffi.dalvovio

data class TrustedNodeModel (
    var `nodeId`: kotlin.String, 
    var `name`: kotlin.String, 
    var `connectedAt`: kotlin.ULong?
) {
    /**
     * Empty companion that extension functions can attach to.
     */
    companion object
}
