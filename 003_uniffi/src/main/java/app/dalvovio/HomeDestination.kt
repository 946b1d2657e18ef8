/*
 * Shows the home screen as a navigation destination. On each composition it reads the node model
 * and the current connection target from Compose state. It turns the screen's actions into
 * navigation to the QR or manual destinations, a coroutine launch for the directory picker, or the
 * shared connect callback.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.dalvovio.ui.screens.ConnectManually
import app.dalvovio.ui.screens.ConnectQR
import app.dalvovio.ui.screens.HomeScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.dalvovio.NodeModel

/**
 * It takes State holders rather than plain values, so each composition reads the current values.
 */
class HomeDestination(
    private val onShowNodeStatus: () -> Unit,
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val onConnect: (endpointId: String) -> Unit,
    private val nodeModelState: State<NodeModel>,
    private val connectingToState: MutableState<String?>,
    private val directoryPicker: DirectoryPicker,
) {
    @Composable
    fun AnimatedContentScope.invoke(navBackStackEntry: NavBackStackEntry) {
        // Reading .value inside the composable subscribes it, so a change to the node model or to
        // connectingTo recomposes the screen.
        val nodeModel = nodeModelState.value
        val recentServers = nodeModel.recentServers
        val connectingTo = connectingToState.value

        // The QR and manual actions push their destinations, and those destinations pop back to
        // Home with inclusive = false, which keeps Home itself.
        HomeScreen(
            onShowNodeStatus = onShowNodeStatus,
            recentServers = recentServers,
            connectingTo = connectingTo,
            onPickDownloadDirectory = {
                scope.launch {
                    // This runs in a coroutine of the injected scope, so the click handler returns
                    // at once and the pick stops if that scope is cancelled.
                    directoryPicker.pickDownloadDirectory()
                }
            },
            onConnectQR = { navController.navigate(ConnectQR) },
            onConnectManually = { navController.navigate(ConnectManually) },
            onConnect = onConnect,
        )
    }
}
