/*
 * Shows the pre-transfer screen for one node as a navigation destination, finding that node's
 * client in the shared node model each time it composes. If the client closes while this screen is
 * on top, it navigates to the disconnected screen and clears the back stack down to home.
 * Otherwise it passes download, directory-picking and leave actions to the screen. Downloads
 * start, and move to the transfer screen, only while the collected download directory is non-null.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import app.dalvovio.ui.screens.Disconnected
import app.dalvovio.ui.screens.Home
import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.PreTransferScreen
import app.dalvovio.ui.screens.Transfer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import uniffi.dalvovio.ClientStateModel
import uniffi.dalvovio.NodeModel

/**
 * Implements the composable function type, so an instance can be given directly as a destination's
 * content.
 */
class PreTransferContent(
    private val navController: NavHostController,
    private val appSettings: AppSettings,
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val scope: CoroutineScope,
    private val directoryPicker: DirectoryPicker,
    private val coreInstance: CoreInstance,
    private val leaveClientScreen: (node: String) -> Boolean,
    private val nodeModel: State<NodeModel>,
): (@Composable (AnimatedContentScope, NavBackStackEntry) -> Unit) {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val screen: PreTransfer = backStackEntry.toRoute()
        val nodeId = screen.nodeId

        // Matches on each client's nodeId rather than a map key. If no client matches, the result
        // is null and nothing below is rendered.
        val clientModel = nodeModel.value.clients.values.firstOrNull { it.nodeId == nodeId }

        //
        // pop to disconnected screen if connection closed dynamically
        //
        if (navController.currentDestination?.hasRoute<PreTransfer>() == true &&
            clientModel?.state is ClientStateModel.Closed
        ) {
            // Runs during composition. The current-destination check stops it from firing again on
            // later recompositions, because after navigating the top destination is Disconnected.
            navController.navigate(
                Disconnected(
                    nodeId = nodeId
                )
            ) {
                // Non-inclusive keeps Home on the stack, so going back from Disconnected lands on
                // Home.
                popUpTo<Home> {
                    inclusive = false
                }
            }
        }

        clientModel?.let { client ->
            val downloadDirectory by appSettings.downloadDirectoryFlow.collectAsState(null)

            val onPickDirectory: () -> Unit = {
                scope.launch {
                    directoryPicker.pickDownloadDirectory()
                }
            }
            // downloadDirectory starts as null until the settings flow emits. A click before then
            // only logs and stays on this screen.
            val onDownloadAll = {
                if (downloadDirectory != null) {
                    coreInstance.instance.downloadAll(nodeId)
                    navController.navigate(Transfer(nodeId))
                } else {
                    println("download directory is null")
                }
            }
            val onDownloadPartial = { items: List<uniffi.dalvovio.DownloadPartialItemModel> ->
                if (downloadDirectory != null) {
                    coreInstance.instance.downloadPartial(nodeId, items)
                    navController.navigate(Transfer(nodeId))
                } else {
                    println("download directory is null")
                }
            }
            // The Boolean that leaveClientScreen returns is discarded, because this lambda is
            // typed to return Unit.
            val onLeave: () -> Unit = {
                leaveClientScreen(nodeId)
            }

            // isDownloadDirectorySet is read from the same collected value that both download
            // actions check.
            PreTransferScreen(
                snackbarHost = snackbarHost,
                onShowNodeStatus = onShowNodeStatus,
                clientModel = client,
                isDownloadDirectorySet = downloadDirectory != null,
                onPickDirectory = onPickDirectory,
                onDownloadAll = onDownloadAll,
                onDownloadPartial = onDownloadPartial,
                onLeave = onLeave,
            )
        }
    }
}
