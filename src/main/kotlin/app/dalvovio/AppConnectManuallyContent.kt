/*
 * Adapts the connect-manually route to ConnectManuallyScreen. The navigation graph calls invoke,
 * which passes the constructor's snackbar host, status callback, connecting flag and connect
 * callback through unchanged. The only thing it adds is a back callback that pops to Home. The
 * scope and back-stack entry given to invoke are never read.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.dalvovio.ui.screens.ConnectManuallyScreen
import app.dalvovio.ui.screens.Home

/**
 * isConnecting is a plain Boolean fixed at construction, so a changed value reaches the screen
 * only through a newly built instance.
 */
internal class AppConnectManuallyContent(
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val isConnecting: Boolean,
    private val onConnect: (String) -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Remembered per navController, so ConnectManuallyScreen gets the same callback instance
        // across recompositions.
        val onBack: () -> Unit = remember(navController) {
            {
                // Returns to the existing Home entry, discarding everything above it; with no Home
                // on the stack, nothing is popped.
                navController.popBackStack(Home, inclusive = false)
            }
        }

        ConnectManuallyScreen(
            snackbarHost = snackbarHost,
            onShowNodeStatus = onShowNodeStatus,
            isConnecting = isConnecting,
            onConnect = onConnect,
            onBack = onBack,
        )
    }
}
