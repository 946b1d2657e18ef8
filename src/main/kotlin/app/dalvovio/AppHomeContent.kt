/*
 * Builds the Home route's content. Each composition reads the node model and the pending
 * connection target from Compose state and hands them to HomeScreen with callbacks that keep the
 * same identity across recompositions. The QR and manual callbacks push their routes onto
 * navController, and AppConnectQRContent and AppConnectManuallyContent pop back to Home from
 * there. The directory callback runs the picker on the given coroutine scope. AppSettings is
 * passed as the settings object itself, not as a snapshot of its values.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.dalvovio.ui.screens.ConnectManually
import app.dalvovio.ui.screens.ConnectQR
import app.dalvovio.ui.screens.HomeScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.dalvovio.NodeModel

/**
 * Home destination content: passes the node's recent servers and the pending connection target to
 * HomeScreen, plus the navigation and picker callbacks.
 */
internal class AppHomeContent(
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val scope: CoroutineScope,
    private val directoryPicker: DirectoryPicker,
    private val navController: NavHostController,
    private val onConnect: (String) -> Unit,
    private val nodeModelState: State<NodeModel>,
    private val connectingToState: MutableState<String?>
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Both states are read inside composition, so a new NodeModel or connecting target
        // recomposes HomeScreen.
        val recentServers = nodeModelState.value.recentServers
        val connectingTo = connectingToState.value

        // Keyed on scope and picker so the callback keeps one identity across recompositions.
        val onPickDirectory: () -> Unit = remember(scope, directoryPicker) {
            {
                // The picker runs in a launched coroutine, so the callback returns immediately.
                scope.launch {
                    // An exception thrown by the picker surfaces in scope's coroutine, not in
                    // whoever called onPickDirectory.
                    directoryPicker.pickDownloadDirectory()
                }
            }
        }
        // Both navigation callbacks are remembered on navController, so HomeScreen is not handed
        // new lambdas on every recomposition.
        val onConnectQR: () -> Unit = remember(navController) {
            {
                // Pushes ConnectQR on top of Home; the QR screen's back callback pops back to that
                // same Home entry.
                navController.navigate(ConnectQR)
            }
        }
        val onConnectManually: () -> Unit = remember(navController) {
            {
                navController.navigate(ConnectManually)
            }
        }

        HomeScreen(
            appSettings = AppSettings,
            snackbarHost = snackbarHost,
            onShowNodeStatus = onShowNodeStatus,
            recentServers = recentServers,
            connectingId = connectingTo,
            onPickDirectory = onPickDirectory,
            onNavigateQr = onConnectQR,
            onNavigateManual = onConnectManually,
            onConnect = onConnect,
        )
    }
}
