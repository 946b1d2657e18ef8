/*
 * Renders the Transfer route for one node from the shared node model. On each composition it looks
 * up that node's client. If the client is Closed while Transfer is current, it navigates to
 * Disconnected and drops the entries above Home. It renders nothing when no client matches.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import app.dalvovio.ui.screens.Disconnected
import app.dalvovio.ui.screens.Home
import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.Transfer
import app.dalvovio.ui.screens.TransferScreen

import uniffi.dalvovio.ClientStateModel
import uniffi.dalvovio.NodeModel

class TransferRouteContent(
    private val navController: NavHostController,
    private val onShowNodeStatus: () -> Unit,
    private val nodeModel: State<NodeModel>
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val route = backStackEntry.toRoute<Transfer>()
        val nodeId = route.nodeId
        val clientModel = nodeModel.value.clients.values.find { it.nodeId == nodeId }

        // while Transfer is shown and the client is closed, navigate to Disconnected
        val isTransferRoute = navController.currentDestination?.hasRoute<Transfer>() == true
        // The current-destination check stops this from firing again on recompositions after
        // another destination has become current.
        if (isTransferRoute && clientModel?.state is ClientStateModel.Closed) {
            navController.navigate(Disconnected(nodeId)) {
                // Entries above Home are popped before Disconnected is pushed, and Home itself
                // stays.
                popUpTo<Home> { inclusive = false }
            }
        }

        // A Closed client still reaches TransferScreen below; only a missing client renders
        // nothing.
        if (clientModel == null) {
            return
        }

        TransferScreen({}, onShowNodeStatus, clientModel) {
            // pop back to PreTransfer for this node
            navController.popBackStack(PreTransfer(nodeId), false)
        }
    }
}
