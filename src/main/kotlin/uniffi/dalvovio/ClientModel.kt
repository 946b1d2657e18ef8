package uniffi.dalvovio

/**
 * A snapshot of all state relevant to a client for a specific connected server.
 */
data class ClientModel (
    var name: kotlin.String, 
    var nodeId: kotlin.String, 
    var connectedAt: kotlin.ULong, 
    /**
     * Granular state of this server.
     */
    var state: ClientStateModel, 
    /**
     * String describing the connection type.
     */
    var connectionType: kotlin.String, 
    var latencyMs: kotlin.ULong?, 
    /**
     * The index of the client, which is a list of files available for download.
     */
    var index: List<IndexItemModel>?, 
    var transferJobs: List<TransferJobModel>
) : Disposable {

    /**
     * Passes every field to Disposable.destroy, so the nested state, index and transfer jobs are
     * released with this model. A field added to the class must also be listed here.
     */
    override fun destroy() {
        Disposable.destroy(
            this.name,
            this.nodeId,
            this.connectedAt,
            this.state,
            this.connectionType,
            this.latencyMs,
            this.index,
            this.transferJobs
        )
    }

    companion object
}
