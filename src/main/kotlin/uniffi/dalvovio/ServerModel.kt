/*
 * Plain record of one incoming client connection. destroy releases only the transfer jobs, because
 * the other fields hold no native objects.
 */
package uniffi.dalvovio

/**
 * A client that connected to this node, and the files it takes from it.
 */
data class ServerModel(
    var name: kotlin.String,
    var nodeId: kotlin.String,
    var connectedAt: kotlin.ULong,
    var state: ServerStateModel,
    var connectionType: kotlin.String,
    var latencyMs: kotlin.ULong?,
    var transferJobs: List<TransferJobModel>,
) : Disposable {
    override fun destroy() {
        Disposable.destroy(this.transferJobs)
    }

    companion object
}
