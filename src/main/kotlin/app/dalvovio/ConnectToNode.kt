/*
 * Connects the core to one node, then routes by what the node model reports for that node
 * afterward: PreTransfer when its client is already Accepted, Waiting otherwise.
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

class ConnectToNode(
    private val coreInstance: CoreInstance,
    private val nodeId: String,
    private val navController: NavHostController,
    private val nodeModel: State<NodeModel>,
    private val connectingTo: MutableState<String?>
) {
    suspend operator fun invoke() {
        // reset before returning
        try {
            try {
                // A CoreException here skips navigation entirely and is only printed.
                coreInstance.instance.connect(nodeId)

                // wait for the model to catch up
                delay(100)

                // If no client matches nodeId, client is null, so the Accepted check fails and
                // Waiting is shown.
                val client = nodeModel.value.clients.values.find { it.nodeId == nodeId }
                if (client?.state is ClientStateModel.Accepted) {
                    navController.navigate(PreTransfer(nodeId))
                } else {
                    navController.navigate(Waiting(nodeId))
                }
            } catch (e: CoreException) {
                println("error during connect: ${e}")
            }
        } finally {
            // Runs on success, on CoreException and on any other throw or cancellation, so
            // connectingTo is cleared on every exit.
            connectingTo.value = null
        }
    }
}
