package app.dalvovio

import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import kotlinx.coroutines.runBlocking

/**
 * Starts the mobile program in a phone-sized window that stands in for the activity. Closing the
 * window shuts the core down. DALVOVIO_DATA_DIR gives the core another data folder, so this runs
 * beside the desktop program.
 */
fun main() {
    val platformAppContext = PlatformAppContext()
    AppSettings.init(platformAppContext, "dalvovio-mobile")
    val coreInstance = runBlocking { CoreInstance.start(platformAppContext, AppSettings) }
    application {
        Window(
            onCloseRequest = {
                coreInstance.instance.shutdown()
                exitApplication()
            },
            title = "Dalvovio",
            state = rememberWindowState(width = 400.dp, height = 800.dp),
        ) {
            App(platformAppContext, PlatformActivityContext(), coreInstance, AppSettings)
        }
    }
}
