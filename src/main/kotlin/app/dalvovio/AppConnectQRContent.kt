/*
 * Adapts the QR-connect route to ConnectQRScreen, with the scanner always enabled. It forwards the
 * constructor's values unchanged and adds a back callback that pops to Home.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.dalvovio.ui.screens.ConnectQRScreen
import app.dalvovio.ui.screens.Home

/**
 * Neither invoke argument is used, so everything the screen receives comes from these fields,
 * which are captured when the object is built.
 */
internal class AppConnectQRContent(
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
        // Keyed on navController so the callback keeps one identity across recompositions.
        val onBack: () -> Unit = remember(navController) {
            {
                // Pops every entry above Home but keeps Home itself; if Home is absent from the
                // stack, nothing is popped.
                navController.popBackStack(Home, inclusive = false)
            }
        }

        ConnectQRScreen(
            snackbarHost = snackbarHost,
            onShowNodeStatus = onShowNodeStatus,
            enableScanner = true,
            isConnecting = isConnecting,
            onConnect = onConnect,
            onBack = onBack,
        )
    }
}
