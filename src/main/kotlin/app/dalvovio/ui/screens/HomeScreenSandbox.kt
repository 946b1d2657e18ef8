/*
 * Runs HomeScreen on its own with one sample recent server and no-op callbacks, so the screen can
 * be shown without the rest of the app.
 */
package app.dalvovio.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.dalvovio.AppSettings
import app.dalvovio.SCREENSHOT_NODE_ID
import app.dalvovio.now
import uniffi.dalvovio.RecentServerModel

@Composable
fun HomeScreenSandbox() {
    // Local state lets the screen run alone: Connect on the recent server turns its loading on.
    var connectingId by remember { mutableStateOf<String?>(null) }

    // HomeScreen reads connectedAt as epoch seconds, so the sample server shows a last connection
    // 3600 seconds before now(). Only onConnect has an effect: it stores the clicked id, which
    // turns that card's spinner on and disables every Connect button.
    HomeScreen(
        appSettings = AppSettings,
        snackbarHost = {},
        onShowNodeStatus = {},
        recentServers = listOf(
            RecentServerModel(
                nodeId = SCREENSHOT_NODE_ID,
                connectedAt = now() - 3600uL
            )
        ),
        connectingId = connectingId,
        onPickDirectory = {},
        onNavigateQr = {},
        onNavigateManual = {},
        onConnect = { connectingId = it }
    )
}
