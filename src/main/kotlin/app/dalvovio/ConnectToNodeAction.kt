/*
 * Connects to one node and routes by whether that node accepts at once. After the core connect
 * call and a short pause, the shared node model is searched for this node's client entry: Accepted
 * leads to PreTransfer, anything else to Waiting. A CoreException goes to the snackbar callback
 * instead of navigating.
 */
package app.dalvovio

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.Waiting

import kotlinx.coroutines.delay

import uniffi.dalvovio.ClientStateModel
import uniffi.dalvovio.CoreException
import uniffi.dalvovio.NodeModel

class ConnectToNodeAction(
    private val coreInstance: CoreInstance,
    private val nodeId: String,
    private val navController: NavHostController,
    private val showErrorSnackbar: (phase: String, e: CoreException) -> Unit,
    private val nodeModel: State<NodeModel>,
    private val connectingTo: MutableState<String?>,
) {
    suspend fun connect() {
        try {
            coreInstance.instance.connect(nodeId)

            // wait a bit to see if the server immediately accepts the connection
            delay(100)

            // If no client carries this nodeId, the chain yields null, which is not Accepted, so
            // the flow falls through to Waiting.
            val clientState = nodeModel.value.clients.values
                .firstOrNull { it.nodeId == nodeId }
                ?.state

            val isConnected = clientState is ClientStateModel.Accepted

            if (isConnected) {
                navController.navigate(
                    route = PreTransfer(nodeId = nodeId)
                )
            } else {
                navController.navigate(
                    route = Waiting(nodeId = nodeId)
                )
            }
        } catch (e: CoreException) {
            showErrorSnackbar("Failed to connect", e)
            println("error during connect: $e")
        } finally {
            // Runs after success and failure alike, so the connecting marker is cleared even when
            // the core throws.
            connectingTo.value = null
        }
    }
}
