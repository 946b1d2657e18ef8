/*
 * Shared start-up for the desktop programs, which runs in a fixed order. Settings come first,
 * since CoreInstance.start is handed AppSettings. The core starts next, blocking the thread before
 * any window exists. The Compose application runs last and keeps the thread until it exits.
 */
package app.dalvovio

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import kotlinx.coroutines.runBlocking

/**
 * Starts a program: its settings (kept under settingsName), the core, and a window of the given
 * size showing content. Closing the window shuts the core down.
 */
fun startProgram(settingsName: String, width: Dp, height: Dp, content: @Composable (PlatformAppContext, CoreInstance) -> Unit) {
    val platformAppContext = PlatformAppContext()
    AppSettings.init(platformAppContext, settingsName)
    val coreInstance = runBlocking { CoreInstance.start(platformAppContext, AppSettings) }
    application {
        // On close, shutdown runs before exitApplication, so the core has stopped before the
        // application loop ends.
        Window(
            onCloseRequest = {
                coreInstance.instance.shutdown()
                exitApplication()
            },
            title = "Dalvovio",
            state = rememberWindowState(width = width, height = height),
        ) {
            content(platformAppContext, coreInstance)
        }
    }
}
