package app.dalvovio

import androidx.compose.ui.unit.dp

/**
 * Starts the mobile program in a phone-sized window that stands in for the activity. Closing the
 * window shuts the core down. DALVOVIO_DATA_DIR gives the core another data folder, so this runs
 * beside the desktop program.
 */
fun main() = startProgram("dalvovio-mobile", 400.dp, 800.dp) { platformAppContext, coreInstance ->
    App(platformAppContext, PlatformActivityContext(), coreInstance, AppSettings)
}
