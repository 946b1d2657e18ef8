/*
 * Renders the disconnected screen for the node named in the Disconnected route. invoke reads
 * nodeId from the back stack entry, builds back and connect actions for it, and hands them with
 * the constructor values to DisconnectedScreen.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import app.dalvovio.ui.screens.Disconnected
import app.dalvovio.ui.screens.DisconnectedScreen
import app.dalvovio.ui.screens.Home

class DisconnectedDestination(
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val isConnecting: Boolean,
    private val navController: NavHostController,
    private val onConnect: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val route = backStackEntry.toRoute<Disconnected>()

        val nodeId = route.nodeId

        // Returns to Home but keeps Home itself on the stack because inclusive is false;
        // remembering by navController keeps one lambda across recompositions.
        val onBack: () -> Unit = remember(navController) {
            {
                navController.popBackStack(
                    route = Home,
                    inclusive = false
                )
            }
        }

        // Keyed on both onConnect and nodeId, so a new route or callback gives a fresh lambda
        // instead of one holding an old id.
        val onConnectNode = remember(onConnect, nodeId) {
            {
                onConnect(nodeId)
            }
        }

        DisconnectedScreen(
            snackbarHost = snackbarHost,
            onShowNodeStatus = onShowNodeStatus,
            nodeId = nodeId,
            isConnecting = isConnecting,
            onBack = onBack,
            onConnect = onConnectNode,
        )
    }
}
