package app.dalvovio

import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import app.dalvovio.ui.DesktopApp
import kotlinx.coroutines.runBlocking

/**
 * Starts the desktop program: settings, the core, and a window with DesktopApp. Closing the window
 * shuts the core down.
 */
fun main() {
    val platformAppContext = PlatformAppContext()
    AppSettings.init(platformAppContext, "dalvovio-desktop")
    val coreInstance = runBlocking { CoreInstance.start(platformAppContext, AppSettings) }
    application {
        Window(
            onCloseRequest = {
                coreInstance.instance.shutdown()
                exitApplication()
            },
            title = "Dalvovio",
            state = rememberWindowState(width = 800.dp, height = 900.dp),
        ) {
            DesktopApp(platformAppContext, PlatformActivityContext(), coreInstance)
        }
    }
}
