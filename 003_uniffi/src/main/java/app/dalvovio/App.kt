/*
 * Root composable that turns the core instance's node state into a navigation graph of connect,
 * waiting, pre-transfer, transfer and disconnected screens. It collects the core's state flows as
 * Compose state and hands the current node model to the screens, so they recompose whenever the
 * core publishes a new model. Connection attempts all go through one onConnect callback. It
 * records the target id in connectingTo, runs connectToNode in a coroutine and clears the id
 * afterwards, and while the id is set further attempts are refused. Waiting and PreTransfer leave
 * a session through closeClient before popping to Home, and every destination can open the shared
 * node status sheet.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.dalvovio.ui.NodeStatusSheet
import app.dalvovio.ui.Theme
import app.dalvovio.ui.rememberNodeStatusSheetState
import app.dalvovio.ui.screens.ConnectManually
import app.dalvovio.ui.screens.ConnectQR
import app.dalvovio.ui.screens.Disconnected
import app.dalvovio.ui.screens.Home
import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.Transfer
import app.dalvovio.ui.screens.Waiting
import kotlinx.coroutines.launch

/**
 * navController defaults to one remembered in this composition, and the same controller is handed
 * to connectToNode so it can navigate after connecting.
 */
@Composable
fun App(
    platformAppContext: PlatformAppContext,
    platformActivityContext: PlatformActivityContext,
    coreInstance: CoreInstance,
    navController: NavHostController = rememberNavController(),
) {
    // collectAsState subscribes to the core's state flows, and each new value recomposes the
    // readers below, including the NavHost destinations and the status sheet.
    val libraryModel by coreInstance.libraryState.collectAsState()
    val nodeModel by coreInstance.nodeState.collectAsState()

    // Remembered so the picker built from the activity context is created once, not again on every
    // recomposition.
    val directoryPicker = remember { DirectoryPicker(platformActivityContext) }
    // Coroutines launched from this scope are cancelled when App leaves the composition.
    val scope = rememberCoroutineScope()

    // id of the node currently being connected to, or null
    var connectingTo: String? by remember { mutableStateOf(null) }
    // Recomputed on each recomposition, and the connect and Disconnected screens receive this flag
    // rather than the id.
    val isConnecting = connectingTo != null
    // At most one attempt runs at a time. For example, if node A is connecting and a second node
    // is tapped, the call only logs and A's attempt continues untouched.
    val onConnect = { id: String ->
        if (connectingTo != null) {
            println("onConnect failed, already connecting")
        } else {
            // Set before the coroutine starts, so a call arriving before it runs already sees the
            // guard.
            connectingTo = id
            scope.launch {
                // nodeModel and connectingTo are passed as they are at launch time, not as live
                // state, so connectingTo is cleared here once the attempt ends.
                connectToNode(coreInstance, id, navController, nodeModel, connectingTo)
                // Runs once connectToNode returns and re-enables onConnect, and isConnecting turns
                // false on the next recomposition.
                connectingTo = null
            }
        }
    }

    // run closeClient and navigate home when leaving the client screens
    val leaveClientScreen = { nodeId: String ->
        coreInstance.instance.closeClient(nodeId)
        navController.popBackStack(Home, inclusive = false)
    }

    val nodeStatusSheetState = rememberNodeStatusSheetState()
    // Composed alongside the NavHost, so the sheet is reachable from every destination and shows
    // the same live nodeModel.
    NodeStatusSheet(
        state = nodeStatusSheetState,
        nodeModel = nodeModel,
    )
    // Keyed on the sheet state, so the same lambda instance is reused across recompositions and is
    // rebuilt only if the state object changes.
    val onShowNodeStatus = remember(nodeStatusSheetState) {
        { nodeStatusSheetState.peek() }
    }

    Theme {
        // Forward navigation slides content leftward in and out, and back navigation slides it
        // rightward. All four transitions use a 700 ms tween.
        NavHost(
            navController = navController,
            startDestination = Home,
            enterTransition = {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Left,
                    animationSpec = tween(700)
                )
            },
            exitTransition = {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.Left,
                    animationSpec = tween(700)
                )
            },
            popEnterTransition = {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Right,
                    animationSpec = tween(700)
                )
            },
            popExitTransition = {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.Right,
                    animationSpec = tween(700)
                )
            },
        ) {
            // Destinations are typed routes. Waiting, PreTransfer and Transfer are built with a
            // nodeId, so each of them knows which node it serves.
            composable<Home> {
                Home(
                    onShowNodeStatus = onShowNodeStatus,
                    onShowConnectQR = {
                        navController.navigate(ConnectQR)
                    },
                    onShowConnectManual = {
                        navController.navigate(ConnectManually)
                    },
                    onConnect = onConnect,
                    onShowWaiting = {
                        navController.navigate(
                            Waiting(
                                nodeId = it
                            )
                        )
                    },
                    onShowPreTransfer = {
                        navController.navigate(
                            PreTransfer(
                                nodeId = it
                            )
                        )
                    },
                    onShowTransfer = {
                        navController.navigate(
                            Transfer(
                                nodeId = it
                            )
                        )
                    },
                    nodeModel = nodeModel,
                    connectingTo = connectingTo,
                    onAddFolder = {
                        scope.launch {
                            // Called inside scope.launch, so the picker runs in a coroutine tied
                            // to App's composition, and its return value is discarded here.
                            directoryPicker.pickDirectory()
                        }
                    },
                )
            }

            // ConnectQR and ConnectManually share the guarded onConnect and isConnecting, so a QR
            // scan and a manual entry cannot start overlapping attempts.
            composable<ConnectQR> {
                ConnectQR(
                    onShowNodeStatus = onShowNodeStatus,
                    isConnecting = isConnecting,
                    onConnect = onConnect,
                    onBack = {
                        navController.navigateUp()
                    },
                )
            }

            composable<ConnectManually> {
                ConnectManually(
                    onShowNodeStatus = onShowNodeStatus,
                    isConnecting = isConnecting,
                    onConnect = onConnect,
                    onBack = {
                        navController.navigateUp()
                    },
                )
            }

            // leaveClientScreen closes the client for the given node id, then pops back to Home
            // while keeping Home on the stack.
            composable<Waiting> {
                Waiting(
                    onBack = {
                        navController.navigateUp()
                    },
                    nodeModel = nodeModel,
                    onShowNodeStatus = onShowNodeStatus,
                    onLeave = leaveClientScreen,
                )
            }

            composable<PreTransfer> {
                PreTransfer(
                    onBack = {
                        navController.navigateUp()
                    },
                    onShowNodeStatus = onShowNodeStatus,
                    coreInstance = coreInstance,
                    onLeave = leaveClientScreen,
                    nodeModel = nodeModel,
                )
            }

            // Transfer gets no leave callback, so finishing only navigates up one entry and
            // closeClient is not called here.
            composable<Transfer> {
                Transfer(
                    onFinish = {
                        navController.navigateUp()
                    },
                    onShowNodeStatus = onShowNodeStatus,
                    nodeModel = nodeModel,
                )
            }

            // Disconnected offers reconnecting through the same guarded onConnect.
            composable<Disconnected> {
                Disconnected(
                    onBack = {
                        navController.navigateUp()
                    },
                    onShowNodeStatus = onShowNodeStatus,
                    isConnecting = isConnecting,
                    onConnect = onConnect,
                )
            }
        }
    }
}
