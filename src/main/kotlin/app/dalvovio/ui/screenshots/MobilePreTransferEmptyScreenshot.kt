/*
 * Draws the pre-transfer screen for a mobile screenshot from a fixed, accepted client model whose
 * index is emptyScreenshotIndex.
 */
package app.dalvovio.ui.screenshots

import androidx.compose.runtime.Composable
import app.dalvovio.SCREENSHOT_NODE_ID
import app.dalvovio.now
import app.dalvovio.ui.screens.PreTransferScreen
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.ClientStateModel

@Composable
fun MobilePreTransferEmptyScreenshot() {
    val clientModel = ClientModel(
        "Desktop",
        SCREENSHOT_NODE_ID,
        now(),
        ClientStateModel.Accepted,
        "direct",
        42u,
        emptyScreenshotIndex,
        emptyList(),
    )

    // All six lambda arguments are empty, so any action routed through them does nothing.
    PreTransferScreen(
        {},
        {},
        clientModel,
        true,
        {},
        {},
        {},
        {},
    )
}
