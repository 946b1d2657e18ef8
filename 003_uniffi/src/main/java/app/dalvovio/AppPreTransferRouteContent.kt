/*
 * Shows the pre-transfer screen for one client, named by the nodeId in the PreTransfer route, and
 * moves away from it when that client closes. On each composition, invoke looks the client up in
 * the shared nodeModel state and navigates to Disconnected once its state is Closed. Otherwise it
 * hands PreTransferScreen three remembered callbacks. The download callbacks read the directory
 * collected from AppSettings, start the transfer on coreInstance and then open Transfer, while
 * back defers to leaveClientScreen. Nothing is drawn while no client matches the nodeId.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.toRoute
import app.dalvovio.ui.screens.Disconnected
import app.dalvovio.ui.screens.Home
import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.PreTransferScreen
import app.dalvovio.ui.screens.Transfer
import uniffi.dalvovio.ClientStateModel
import uniffi.dalvovio.NodeModel

/**
 * Composable for the route content of the pre transfer screen.
 */
internal class AppPreTransferRouteContent(
    private val navController: NavHostController,
    private val onShowNodeStatus: () -> Unit,
    private val coreInstance: CoreInstance,
    private val leaveClientScreen: (nodeId: String) -> Boolean,
    private val nodeModel: State<NodeModel>,
) :
    Function4<
            @ParameterName(name = "scope") AnimatedContentScope,
            @ParameterName(name = "backStackEntry") NavBackStackEntry,
            @ParameterName(name = "composer") Composer,
            @ParameterName(name = "changed") Int,
            Unit
            > {
    // Each remember below is a rememberedValue/updateRememberedValue pair, and the slots are read
    // in a fixed order, so reordering these blocks would hand one callback another's stored value.
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        @Suppress("NAME_SHADOWING")
        var composer = composer
        if (isTraceInProgress()) {
            traceEventStart(
                860962882,
                changed,
                -1,
                "app.dalvovio.App.<anonymous>.<anonymous>.<anonymous>.<anonymous> (App.kt:209)"
            )
        }

        // Reading nodeModel.value during composition makes this route recompose when the node
        // model changes; clientModel is null when no client has this nodeId.
        val args = backStackEntry.toRoute<PreTransfer>()
        val nodeId = args.nodeId
        val clientModel =
            nodeModel.value.clients.values.find { it.nodeId == nodeId }

        // when the client is closed, navigate to Disconnected and pop back to
        // Home.
        val currentDestination = navController.currentDestination
        // Navigation fires only while PreTransfer is still the current destination, so a
        // recomposition after the route has been left does not push Disconnected again.
        if (currentDestination != null && currentDestination.hasRoute<PreTransfer>()) {
            // Each branch opens its own replace group with its own key, so the remembered slot
            // used by one branch is never read by the other; the empty groups keep the nesting
            // balanced.
            composer.startReplaceGroup(-599099940)
            if (clientModel?.state is ClientStateModel.Closed) {
                composer.startReplaceGroup(-598998632)
                val destination = Disconnected(nodeId)
                val remembered = composer.rememberedValue()
                // The options lambda captures nothing, so it is built on the first pass and then
                // read back from its slot without being rebuilt.
                val builder: NavOptionsBuilder.() -> Unit =
                    if (remembered == Composer.Companion.Empty) {
                        val value: NavOptionsBuilder.() -> Unit = {
                            popUpTo<Home> {
                                inclusive = false
                            }
                        }
                        composer.updateRememberedValue(value)
                        value
                    } else {
                        remembered as NavOptionsBuilder.() -> Unit
                    }
                navController.navigate(destination, builder)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-607271168)
                composer.endReplaceGroup()
            }
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-607271168)
            composer.endReplaceGroup()
        }

        // With no matching client nothing is drawn, including after the client has been removed
        // from nodeModel.
        if (clientModel == null) {
            composer.startReplaceGroup(-607271168)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-598471136)
            // The flow starts from null, so until AppSettings emits a directory, both download
            // callbacks only print a message.
            val downloadDirectory = AppSettings.downloadDirectoryFlow.collectAsState(
                null,
                null,
                composer,
                48,
                2,
            )
            // The non-short-circuit or makes every changed call run and record its argument; the
            // callback is rebuilt when the directory state, coreInstance, nodeId, navController or
            // scope differs from the last composition.
            val downloadAllInvalid = (((composer.changed(downloadDirectory) or composer.changedInstance(
                coreInstance
            )) or composer.changed(nodeId)) or composer.changedInstance(
                navController
            )) or composer.changedInstance(scope)
            val downloadAllRemembered = composer.rememberedValue()
            val onDownloadAll: () -> Unit =
                if (downloadAllInvalid || downloadAllRemembered == Composer.Companion.Empty) {
                    @Suppress("RedundantLambdaOrAnonymousObject")
                    val value: () -> Unit = object : Function0<Unit> {
                        override fun invoke() {
                            // The directory is read when the callback runs, not when it was built,
                            // so a value emitted later is still used.
                            val directory = downloadDirectory.value
                            if (directory != null) {
                                coreInstance.instance.downloadAll(
                                    clientNodeId = nodeId,
                                    outDir = directory,
                                )
                                // Transfer is opened only after downloadAll returns; if that call
                                // throws, the route stays on PreTransfer.
                                navController.navigate(Transfer(nodeId))
                            } else {
                                println("download directory is null")
                            }
                        }
                    }
                    composer.updateRememberedValue(value)
                    value
                } else {
                    downloadAllRemembered as () -> Unit
                }

            val downloadPartialInvalid = (((composer.changed(downloadDirectory) or composer.changedInstance(
                coreInstance
            )) or composer.changed(nodeId)) or composer.changedInstance(
                navController
            )) or composer.changedInstance(scope)
            val downloadPartialRemembered = composer.rememberedValue()
            val onDownloadPartial: (List<String>) -> Unit =
                if (downloadPartialInvalid || downloadPartialRemembered == Composer.Companion.Empty) {
                    @Suppress("RedundantLambdaOrAnonymousObject")
                    val value: (List<String>) -> Unit = object : Function1<List<String>, Unit> {
                        override fun invoke(indexPaths: List<String>) {
                            val directory = downloadDirectory.value
                            if (directory != null) {
                                // Same path as onDownloadAll, but only the given index paths are
                                // requested; an empty list is passed on as it is.
                                coreInstance.instance.downloadPartial(
                                    clientNodeId = nodeId,
                                    indexPaths = indexPaths,
                                    outDir = directory,
                                )
                                navController.navigate(Transfer(nodeId))
                            } else {
                                println("download directory is null")
                            }
                        }
                    }
                    composer.updateRememberedValue(value)
                    value
                } else {
                    downloadPartialRemembered as (List<String>) -> Unit
                }

            // Back depends only on leaveClientScreen and nodeId, so other changes keep the
            // remembered callback.
            val backInvalid = composer.changed(leaveClientScreen) or composer.changed(nodeId)
            val backRemembered = composer.rememberedValue()
            val onBack: () -> Unit =
                if (backInvalid || backRemembered == Composer.Companion.Empty) {
                    @Suppress("RedundantLambdaOrAnonymousObject")
                    val value: () -> Unit = object : Function0<Unit> {
                        override fun invoke() {
                            leaveClientScreen(nodeId)
                        }
                    }
                    composer.updateRememberedValue(value)
                    value
                } else {
                    backRemembered as () -> Unit
                }

            // A changed mask of 0 gives PreTransferScreen no hints, so it compares each argument
            // itself.
            PreTransferScreen(
                onShowNodeStatus,
                clientModel,
                onDownloadAll,
                onDownloadPartial,
                onBack,
                composer,
                0,
            )
            composer.endReplaceGroup()
        }

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
