/*
 * Builds the root of the desktop interface. It collects the core's library and node state into
 * Compose state and wraps each core operation in a lambda. It then passes both to DesktopHome,
 * placed in a full-width box painted with the theme's background colour. Any new value from either
 * state source recomposes the screen with the updated models.
 */
package app.dalvovio.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import app.dalvovio.AppSettings
import app.dalvovio.CoreInstance
import app.dalvovio.PlatformActivityContext
import app.dalvovio.PlatformAppContext

import uniffi.dalvovio.TranscodePolicy

@Composable
public fun DesktopApp(
    platformAppContext: PlatformAppContext,
    platformActivityContext: PlatformActivityContext,
    coreInstance: CoreInstance,
) {
    // With no initial value passed, each model starts from the state's current value, and later
    // emissions trigger recomposition.
    val libraryModel by coreInstance.libraryState.collectAsState()
    val nodeModel by coreInstance.nodeState.collectAsState()

    Theme {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(color = MaterialTheme.colorScheme.background),
        ) {
            // Keying remember on coreInstance keeps these lambdas identical across recompositions,
            // so DesktopHome gets stable callbacks; supplying a different coreInstance rebuilds
            // all of them.
            val acceptAndTrust = remember(coreInstance) { { nodeId: String -> coreInstance.instance.acceptConnectionAndTrust(nodeId) } }
            val accept = remember(coreInstance) { { nodeId: String -> coreInstance.instance.acceptConnection(nodeId) } }
            val deny = remember(coreInstance) { { nodeId: String -> coreInstance.instance.denyConnection(nodeId) } }
            val addLibraryRoot = remember(coreInstance) { { name: String, path: String -> coreInstance.instance.addLibraryRoot(name, path) } }
            val removeLibraryRoot = remember(coreInstance) { { name: String -> coreInstance.instance.removeLibraryRoot(name) } }
            val rescanLibrary = remember(coreInstance) { { coreInstance.instance.rescanLibrary() } }
            // Stores the policy in AppSettings first, then applies it to the running core, so the
            // choice is both saved and used immediately.
            val setTranscodePolicy = remember(coreInstance) { { policy: TranscodePolicy ->
                AppSettings.setTranscodePolicy(policy)
                coreInstance.instance.setTranscodePolicy(policy)
            } }

            // isDebug is a constant true here, so this entry point always opens DesktopHome in
            // debug mode.
            DesktopHome(
                libraryModel = libraryModel,
                nodeModel = nodeModel,
                isDebug = true,
                acceptAndTrust = acceptAndTrust,
                accept = accept,
                deny = deny,
                addLibraryRoot = addLibraryRoot,
                removeLibraryRoot = removeLibraryRoot,
                rescanLibrary = rescanLibrary,
                setTranscodePolicy = setTranscodePolicy,
            )
        }
    }
}
