/*
 * Builds the home screen from the node model's recent servers and the id currently being connected
 * to. It also supplies the screen's callbacks for choosing a download directory, opening the QR or
 * manual connect screens, and connecting directly. Reading nodeModel.value and connectingTo.value
 * during composition makes the screen recompose when either state changes.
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
 * connectingTo is only read here; its current value reaches the screen as connectingId.
 */
class HomeRoute(
    private val appSettings: AppSettings,
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val scope: CoroutineScope,
    private val directoryPicker: DirectoryPicker,
    private val navController: NavHostController,
    private val onConnect: (String, Boolean) -> Unit,
    private val nodeModel: State<NodeModel>,
    private val connectingTo: MutableState<String?>,
) {
    /**
     * The directory picker runs inside a coroutine launched in the given scope, so the click
     * handler returns immediately. The pick lasts only as long as that scope does.
     */
    @Composable
    fun invoke(
        animatedScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val recentServers = nodeModel.value.recentServers

        // State
        val connectingId = connectingTo.value
        // Callbacks
        val onPickDirectory: () -> Unit = remember(scope, directoryPicker) {
            { scope.launch { directoryPicker.pickDownloadDirectory() } }
        }
        // Navigating pushes the connect screen on top of Home. This is what lets those screens
        // later pop back to Home with Home still in place.
        val onNavigateQr = remember(navController) {
            { navController.navigate(ConnectQR) }
        }
        val onNavigateManual = remember(navController) {
            { navController.navigate(ConnectManually) }
        }
        // Connections started from the home screen pass true as the second onConnect argument:
        // Home stays on the back stack below the client screen.
        val onConnectNode = remember(onConnect) {
            { nodeId: String -> onConnect(nodeId, true) }
        }

        // Each callback is remembered against its inputs, so the screen gets the same lambda
        // instances across recompositions until those inputs change.
        HomeScreen(
            appSettings = appSettings,
            snackbarHost = snackbarHost,
            onShowNodeStatus = onShowNodeStatus,
            recentServers = recentServers,
            connectingId = connectingId,
            onPickDirectory = onPickDirectory,
            onNavigateQr = onNavigateQr,
            onNavigateManual = onNavigateManual,
            onConnect = onConnectNode
        )
    }
}
