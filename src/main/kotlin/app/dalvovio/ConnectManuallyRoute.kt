/*
 * Shows the manual-connect screen with the shared connection state, and bridges its callbacks to
 * app navigation. The screen's one-argument connect callback forwards the node id to onConnect
 * with false as the second argument.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.dalvovio.ui.screens.ConnectManuallyScreen
import app.dalvovio.ui.screens.Home

class ConnectManuallyRoute(
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val isConnecting: Boolean,
    private val onConnect: (String, Boolean) -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    fun invoke(
        animatedScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Callbacks
        val onConnectNode = remember(onConnect) {
            { nodeId: String -> onConnect(nodeId, false) }
        }
        // popBackStack(Home, false) removes every entry above Home but keeps Home itself, so Back
        // returns to the existing home screen rather than leaving it.
        val onBack: () -> Unit = remember(navController) {
            { navController.popBackStack(Home, false) }
        }

        ConnectManuallyScreen(
            snackbarHost = snackbarHost,
            onShowNodeStatus = onShowNodeStatus,
            isConnecting = isConnecting,
            onConnect = onConnectNode,
            onBack = onBack
        )
    }
}
