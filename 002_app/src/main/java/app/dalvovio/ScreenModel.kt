package app.dalvovio

import app.dalvovio.ui.screens.Disconnected
import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.Waiting
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.ClientStateModel

/**
 * The route a client's state leads to. A client not yet in the node model (its snapshot is still
 * on the way) waits like a Pending one.
 */
fun getScreenModelForClientModel(nodeId: String, clientModel: ClientModel?): Any =
    when (clientModel?.state) {
        null, ClientStateModel.Pending -> Waiting(nodeId)
        ClientStateModel.Accepted -> PreTransfer(nodeId)
        is ClientStateModel.Closed -> Disconnected(nodeId)
    }

/**
 * The client for nodeId once the node state shows the connection just made. Snapshots come from
 * another thread, and until the new one arrives an entry still Closed is the last connection's;
 * after timeoutMillis, whatever the state holds.
 */
suspend fun awaitClientModel(coreInstance: CoreInstance, nodeId: String, timeoutMillis: Long = 2000): ClientModel? =
    withTimeoutOrNull(timeoutMillis) {
        coreInstance.nodeState.first { node -> node.clients[nodeId]?.let { it.state !is ClientStateModel.Closed } == true }
    }?.clients?.get(nodeId) ?: coreInstance.nodeState.value.clients[nodeId]
