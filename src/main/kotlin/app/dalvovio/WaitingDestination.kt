/*
 * Shows the waiting screen for one client and moves away from it when that client's state changes.
 * Each composition reads the endpoint id from the route, looks up the matching client in the node
 * model, and may navigate onward before drawing the screen.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.toRoute

import app.dalvovio.ui.screens.Disconnected
import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.Waiting
import app.dalvovio.ui.screens.WaitingScreen

import uniffi.dalvovio.ClientStateModel
import uniffi.dalvovio.NodeModel

class WaitingDestination(
    private val navController: NavHostController,
    private val nodeModel: State<NodeModel>,
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val leaveClientScreen: (endpointId: String) -> Boolean,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        val args = navBackStackEntry.toRoute<Waiting>()

        val endpointId = args.nodeId
        // Reading nodeModel.value in a composable makes any node model change recompose this
        // content, so the state checks below run again. The result is null when no client has this
        // nodeId.
        val client = nodeModel.value.clients.values.find { it.nodeId == endpointId }

        // watch client for state update
        if (navController.currentDestination?.hasRoute<Waiting>() == true) {
            // clientModel transitioned to Accepted, navigate to pre-transfer screen
            if (client?.state is ClientStateModel.Accepted) {
                // Navigating only while Waiting is current keeps a later recomposition from
                // navigating twice. Inclusive popUpTo removes Waiting, so pressing back skips it.
                navController.navigate(PreTransfer(endpointId)) {
                    popUpTo<Waiting> {
                        inclusive = true
                    }
                }
            }

            // client closed, navigate to disconnected screen
            if (client?.state is ClientStateModel.Closed) {
                navController.navigate(Disconnected(endpointId)) {
                    popUpTo<Waiting> {
                        inclusive = true
                    }
                }
            }
        }

        // While no matching client exists, this destination draws nothing.
        if (client != null) {
            WaitingScreen(
                snackbarHost = snackbarHost,
                onShowNodeStatus = onShowNodeStatus,
                clientModel = client,
                onClose = { leaveClientScreen(endpointId) },
            )
        }
    }
}
