/*
 * Shows the manual-connect screen as a navigation destination. It works the same way as the QR
 * destination: it forwards the callbacks and the connecting flag, and pops back to Home, keeping
 * Home itself, on back.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.dalvovio.ui.screens.ConnectManuallyScreen
import app.dalvovio.ui.screens.Home

class ConnectManuallyDestination(
    private val onShowNodeStatus: () -> Unit,
    private val isConnecting: Boolean,
    private val onConnect: (String) -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.invoke(navBackStackEntry: NavBackStackEntry) {
        // The snackbarHost slot gets an empty lambda, so nothing is rendered there.
        ConnectManuallyScreen(
            snackbarHost = {},
            onShowNodeStatus = onShowNodeStatus,
            isConnecting = isConnecting,
            onConnect = onConnect,
            onBack = {
                navController.popBackStack(Home, inclusive = false)
            },
        )
    }
}
