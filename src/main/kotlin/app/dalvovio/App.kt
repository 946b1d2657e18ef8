package app.dalvovio

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import uniffi.dalvovio.CoreException

@Composable
fun App(
    // Contexts
    platformAppContext: PlatformAppContext,
    platformActivityContext: PlatformActivityContext,

    // Core instance and settings
    coreInstance: CoreInstance,
    appSettings: AppSettings,

    navController: NavHostController = rememberNavController(),
) {
    // Coroutines launched in this scope, including pending connects, are cancelled when App leaves
    // composition.
    val scope = rememberCoroutineScope()

    // Collect states
    val libraryModel by coreInstance.libraryState.collectAsState()
    // Kept as a State rather than delegated with "by", so the remembered lambdas read .value when
    // they run instead of holding a value captured at an earlier composition.
    val nodeModelState = coreInstance.nodeState.collectAsState()

    // Create the directory picker
    val directoryPicker =
        rememberDirectoryPicker(platformActivityContext, appSettings)

    // Collect the download directory state
    val downloadDirectoryState =
        appSettings.downloadDirectoryFlow.collectAsState(null)

    // When the download directory changes, update the core instance
    LaunchedEffect(downloadDirectoryState.value) {
        // The flow starts as null until its first emission, and the core is never told about a
        // null directory.
        downloadDirectoryState.value?.let { downloadDirectory ->
            coreInstance.instance.setDownloadDirectory(downloadDirectory)
        }
    }

    // A single host state is remembered here and every screen's snackbarHost shares it, so
    // snackbars from a callback appear on whichever screen is showing.
    val snackbarHostState = remember { SnackbarHostState() }
    val snackbarHost = @Composable {
        SnackbarHost(hostState = snackbarHostState)
    }

    // When waiting for a connect request to the server at a particular node
    // ID, contains that node ID. Used to show loading state on the connect
    // screens before onConnectRequest returns.
    val connectingTo = remember { mutableStateOf<String?>(null) }
    val isConnecting = connectingTo.value != null

    // Shared helper function for showing a snackbar when onConnectRequest, etc
    // fails.
    val showErrorSnackbar: (String, CoreException) -> Unit = remember(scope) {
        { message: String, e: CoreException ->
            // Showing a snackbar suspends until it is dismissed, so it runs in its own coroutine
            // and the caller returns at once.
            scope.launch {
                showErrorSnackbarSuspend(
                    detailed = true,
                    message,
                    e,
                    snackbarHostState,
                )
            }
        }
    }

    // Shared function to handle onConnectRequest.
    // Cannot be called concurrently; presents a "connecting"/"loading" state
    // to the user while awaiting onConnectRequest.
    // On success, navigates to the client's screen.
    // On failure, shows a snackbar error.
    val onConnect: (String, Boolean) -> Unit = remember(
        scope,
        coreInstance,
        nodeModelState,
        navController,
        showErrorSnackbar,
    ) {
        // The check and the set below both run synchronously, before any coroutine launches, so a
        // second tap in the same frame already sees connectingTo set and is dropped.
        connect@{ nodeId: String, popToHome: Boolean ->
            // Ignore duplicate onConnect calls while a connection is in
            // progress. The connecting state is cleared when
            // onConnectRequest returns, or on error.
            if (connectingTo.value != null) {
                println("onConnect failed, already connecting")
                return@connect
            }

            // Set the connecting node ID, which is shown on the connect
            // screens.
            connectingTo.value = nodeId

            scope.launch {
                try {
                    coreInstance.instance.connect(
                        nodeId,
                    )
                } catch (e: CoreException) {
                    // Clearing this before the snackbar appears lets the connect screens leave
                    // their loading state while the error is still on screen.
                    connectingTo.value = null

                    showErrorSnackbar("Failed to start download", e)
                    return@launch
                }

                // connectingTo must be cleared on both the success and failure paths. If it were
                // left set, every later onConnect would return early.
                connectingTo.value = null

                // Pop the connect screen off the back stack
                if (popToHome) {
                    // inclusive = false keeps Home on the stack, so the client screen opens
                    // directly above Home.
                    navController.popBackStack(Home, false, false)
                } else {
                    navController.popBackStack()
                }

                // Navigate to the client's screen
                val clientModel =
                    coreInstance.nodeState.value.clients[nodeId]!!
                // Once onConnectRequest returns, the node state flow (not its collected copy, which
                // may lag) must already hold a client entry for nodeId, or the !! throws here; the
                // screen shown is chosen from that client's current state.
                val screenModel = getScreenModelForClientModel(
                    nodeId,
                    clientModel
                )
                navController.navigate(screenModel)
            }
        }
    }

    val leaveClientScreen = remember(coreInstance, navController) { { nodeId: String ->
        coreInstance.instance.closeClient(nodeId)
        // inclusive = false leaves Home as the visible destination after the client is closed.
        navController.popBackStack(Home, false)
    } }

    // Node status sheet
    val nodeStatusSheetState =
        rememberNodeStatusSheetState()
    NodeStatusSheet(nodeStatusSheetState, nodeModelState.value)
    val onShowNodeStatus = remember(nodeStatusSheetState) { {
        nodeStatusSheetState.peek()
    } }

    Theme {
        // Forward navigation slides left and back navigation slides right, each over 700 ms.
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
            composable<Home> {
                HomeRoute(
                    appSettings,
                    snackbarHost,
                    onShowNodeStatus,
                    scope,
                    directoryPicker,
                    navController,
                    onConnect,
                    nodeModelState,
                    connectingTo,
                ).invoke(this, it)
            }

            composable<ConnectQR> {
                ConnectQrRoute(
                    snackbarHost,
                    onShowNodeStatus,
                    isConnecting,
                    onConnect,
                    navController,
                ).invoke(this, it)
            }

            composable<ConnectManually> {
                ConnectManuallyRoute(
                    snackbarHost,
                    onShowNodeStatus,
                    isConnecting,
                    onConnect,
                    navController,
                ).invoke(this, it)
            }

            composable<Waiting> {
                WaitingDestination(
                    navController,
                    nodeModelState,
                    snackbarHost,
                    onShowNodeStatus,
                    leaveClientScreen,
                ).invoke(this, it)
            }

            composable<PreTransfer> {
                PreTransferContent(
                    navController,
                    appSettings,
                    snackbarHost,
                    onShowNodeStatus,
                    scope,
                    directoryPicker,
                    coreInstance,
                    leaveClientScreen,
                    nodeModelState,
                ).invoke(this, it)
            }

            composable<Transfer> {
                TransferRoute(
                    navController,
                    snackbarHost,
                    onShowNodeStatus,
                    nodeModelState,
                ).invoke(this, it)
            }

            composable<Disconnected> {
                DisconnectedDestination(
                    snackbarHost,
                    onShowNodeStatus,
                    isConnecting,
                    navController,
                    { id -> onConnect(id, true) },
                ).invoke(this, it)
            }
        }
    }
}
