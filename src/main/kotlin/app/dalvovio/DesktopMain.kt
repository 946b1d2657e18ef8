package app.dalvovio

import androidx.compose.ui.unit.dp
import app.dalvovio.ui.DesktopApp

/**
 * Starts the desktop program: settings, the core, and a window with DesktopApp. Closing the window
 * shuts the core down.
 */
fun main() = startProgram("dalvovio-desktop", 800.dp, 900.dp) { platformAppContext, coreInstance ->
    DesktopApp(platformAppContext, PlatformActivityContext(), coreInstance)
}
