/*
 * Draws the pre-transfer screen for a mobile screenshot, this time with screenshotIndex as the
 * client's index.
 */
package app.dalvovio.ui.screenshots

import androidx.compose.runtime.Composable
import app.dalvovio.SCREENSHOT_NODE_ID
import app.dalvovio.now
import app.dalvovio.ui.screens.PreTransferScreen
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.ClientStateModel

@Composable
fun MobilePreTransferScreenshot() {
    // Apart from the index, every constructor value matches the empty variant, so only the index
    // differs between the two screenshots.
    val clientModel = ClientModel(
        "Desktop",
        SCREENSHOT_NODE_ID,
        now(),
        ClientStateModel.Accepted,
        "direct",
        42u,
        screenshotIndex,
        emptyList(),
    )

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
