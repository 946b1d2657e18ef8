/*
 * Renders the Disconnected route: it reads nodeId from the back stack entry and gives
 * DisconnectedScreen callbacks for showing status, going back to Home and reconnecting to that
 * node.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import app.dalvovio.ui.screens.Disconnected
import app.dalvovio.ui.screens.DisconnectedScreen
import app.dalvovio.ui.screens.Home

class DisconnectedRouteContent(
    private val onShowNodeStatus: () -> Unit,
    private val isConnecting: Boolean,
    private val navController: NavHostController,
    private val onConnect: (String) -> Unit
) {
    @Composable
    fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val route = backStackEntry.toRoute<Disconnected>()
        val nodeId = route.nodeId

        // The back callback pops everything above Home but keeps Home, since inclusive is false.
        DisconnectedScreen(
            {},
            onShowNodeStatus,
            nodeId,
            isConnecting,
            { navController.popBackStack(Home, inclusive = false) }
        ) {
            // Passes the nodeId taken from this route to onConnect.
            onConnect(nodeId)
        }
    }
}
