package app.dalvovio

import app.dalvovio.ui.screens.Disconnected
import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.Waiting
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
