/*
 * Shows the QR-scan connect screen with the same connect and back behaviour as the manual route,
 * plus a per-entry "hasSubmitted" flag. The flag is kept in the back stack entry's saved state
 * handle. After a node id is submitted once, the scanner stays disabled for that entry.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.dalvovio.ui.screens.ConnectQRScreen
import app.dalvovio.ui.screens.Home

class ConnectQrRoute(
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val isConnecting: Boolean,
    private val onConnect: (String, Boolean) -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    fun invoke(
        animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry
    ) {
        // A missing key reads as false, so a freshly opened entry starts with the scanner enabled.
        // After the first submission, enableScanner becomes false.
        val hasSubmitted = backStackEntry.savedStateHandle.get<Boolean>("hasSubmitted") ?: false

        // Callbacks
        val onConnectNode = remember(backStackEntry, onConnect) {
            { nodeId: String ->
                // Mark the entry as submitted so the scanner is turned off
                backStackEntry.savedStateHandle["hasSubmitted"] = true
                // The flag is written before onConnect runs. False is passed as the second
                // argument, unlike the true used for connections started from Home.
                onConnect(nodeId, false)
            }
        }
        val onBack: () -> Unit = remember(navController) {
            { navController.popBackStack(Home, false) }
        }

        ConnectQRScreen(
            snackbarHost = snackbarHost,
            onShowNodeStatus = onShowNodeStatus,
            enableScanner = !hasSubmitted,
            isConnecting = isConnecting,
            onConnect = onConnectNode,
            onBack = onBack
        )

    }
}
