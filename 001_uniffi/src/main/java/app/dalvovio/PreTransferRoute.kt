/*
 * Serves as the navigation destination for the PreTransfer route. It reads the nodeId from the
 * back stack entry and looks up the matching client in the shared NodeModel state. When that
 * client is Closed, it redirects to Disconnected. While a client is found it renders
 * PreTransferScreen. The download callbacks there call the core instance only once a download
 * directory value has arrived, then push the Transfer route for the same nodeId. Leaving hands the
 * nodeId to leaveClientScreen.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.hasRoute
import androidx.navigation.toRoute

import app.dalvovio.ui.screens.Disconnected
import app.dalvovio.ui.screens.Home
import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.PreTransferScreen
import app.dalvovio.ui.screens.Transfer

import uniffi.dalvovio.ClientStateModel
import uniffi.dalvovio.NodeModel

private class PreTransferRoute(
    private val navController: NavHostController,
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val coreInstance: CoreInstance,
    private val leaveClientScreen: (nodeId: String) -> Boolean,
    private val nodeModel: State<NodeModel>,
) : (@Composable (AnimatedContentScope, NavBackStackEntry) -> Unit) {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val nodeId = backStackEntry.toRoute<PreTransfer>().nodeId
        // Matches on each client's nodeId field rather than on the map key. The result is null
        // when no client has this nodeId, and then nothing is drawn below.
        val clientState = nodeModel.value.clients.values.firstOrNull { it.nodeId == nodeId }

        // If we have navigated to the PreTransfer route but the client is
        // disconnected, navigate to the Disconnected route.
        if (navController.currentDestination?.hasRoute<PreTransfer>() == true) {
            // The current-destination check above limits the redirect to when PreTransfer is on
            // top, so composing this entry while another route is current does not navigate.
            if (clientState?.state is ClientStateModel.Closed) {
                navController.navigate(Disconnected(nodeId = nodeId)) {
                    // Non-inclusive popUpTo clears every entry above Home but keeps Home, so going
                    // back from Disconnected lands on Home.
                    popUpTo<Home> { inclusive = false }
                }
            }
        }

        // Only show the screen while the client is known.
        clientState?.let { client ->
            val downloadDirectory by AppSettings.downloadDirectoryFlow.collectAsState(null)

            // downloadDirectory is null until the settings flow emits. A tap before then, or while
            // the setting is null, only prints a message and neither downloads nor navigates.
            PreTransferScreen(
                snackbarHost = snackbarHost,
                onShowNodeStatus = onShowNodeStatus,
                model = client,
                onDownloadAll = {
                    val directory = downloadDirectory
                    if (directory != null) {
                        coreInstance.instance.downloadAll(nodeId = nodeId)

                        navController.navigate(
                            route = Transfer(
                                nodeId = nodeId
                            )
                        )
                    } else {
                        println("download directory is null")
                    }
                },
                onDownloadPartial = { fileRoots ->
                    val directory = downloadDirectory
                    if (directory != null) {
                        // Uses the same directory gate as downloading everything, but passes only
                        // the selected fileRoots to the core.
                        coreInstance.instance.downloadPartial(nodeId = nodeId, fileRoots = fileRoots)
                        navController.navigate(Transfer(nodeId = nodeId))
                    } else {
                        println("download directory is null")
                    }
                },
                onLeave = {
                    leaveClientScreen(nodeId)
                }
            )
        }
    }
}
