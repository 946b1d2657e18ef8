/*
 * Chooses a navigation route from a client's state. The when has no else branch, so a new
 * ClientStateModel case fails to compile until it gets a route. The return type is Any because the
 * routes share no declared supertype.
 */
package app.dalvovio

import app.dalvovio.ui.screens.Disconnected
import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.Waiting
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.ClientStateModel

/**
 * The route a client's state leads to.
 */
fun getScreenModelForClientModel(nodeId: String, clientModel: ClientModel): Any =
    when (clientModel.state) {
        ClientStateModel.Pending -> Waiting(nodeId)
        ClientStateModel.Accepted -> PreTransfer(nodeId)
        is ClientStateModel.Closed -> Disconnected(nodeId)
    }
