/*
 * Serves as the navigation destination for the Transfer route and follows the same pattern as the
 * pre-transfer route. It resolves the nodeId from the entry and finds the client in NodeModel.
 * When that client is Closed, it redirects to Disconnected directly above Home; otherwise it shows
 * TransferScreen. Popping back returns to the PreTransfer entry for the same node and keeps that
 * entry on the stack.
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
import app.dalvovio.ui.screens.Home
import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.Transfer
import app.dalvovio.ui.screens.TransferScreen

import uniffi.dalvovio.ClientStateModel
import uniffi.dalvovio.NodeModel

class TransferRoute(
    private val navController: NavHostController,
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val nodeModel: State<NodeModel>
) : (@Composable (AnimatedContentScope, NavBackStackEntry) -> Unit) {

    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val nodeId = backStackEntry.toRoute<Transfer>().nodeId

        // The result is null when no client carries this nodeId, and then the screen below is not
        // drawn.
        val clientState = nodeModel.value.clients.values.firstOrNull { it.nodeId == nodeId }

        // If we have navigated to the Transfer route but the client is
        // disconnected, navigate to the Disconnected route.
        if (navController.currentDestination?.hasRoute<Transfer>() == true) {
            // This redirect runs only while Transfer is the current destination, so composing this
            // entry underneath another route does not navigate.
            if (clientState?.state is ClientStateModel.Closed) {
                navController.navigate(Disconnected(nodeId = nodeId)) {
                    // Non-inclusive popUpTo removes Transfer, PreTransfer and anything else above
                    // Home while keeping Home itself.
                    popUpTo<Home> { inclusive = false }
                }
            }
        }

        // Only show the screen while the client is known.
        clientState?.let { client ->
            TransferScreen(
                snackbarHost = snackbarHost,
                onShowNodeStatus = onShowNodeStatus,
                model = client,
                onPopBack = {
                    navController.popBackStack(
                        route = PreTransfer(nodeId = nodeId),
                        inclusive = false
                    )
                }
            )
        }
    }
}
