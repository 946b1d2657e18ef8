/*
 * Renders the pre-transfer screen with a fixed accepted client whose index is the shared
 * screenshotIndex and whose transfer job list is empty.
 */
package app.dalvovio.ui.screenshots

import androidx.compose.runtime.Composable
import app.dalvovio.now
import app.dalvovio.ui.screens.PreTransferScreen
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.ClientStateModel

@Composable
fun MobilePreTransferScreenshot() {
    // Every field except ts is a constant, so each render shows the same client apart from the
    // timestamp taken from now().
    val clientModel = ClientModel(
        nodeId = "941117ff675f3ac981ed27eb0bef5f32471bbc493fdc7aa4d416e5fa0d99f83a",
        name = "Desktop",
        ts = now(),
        state = ClientStateModel.Accepted,
        remoteIp = "direct",
        roundtripMs = 42uL,
        index = screenshotIndex,
        transferJobs = listOf(),
        trusted = null,
    )

    // Every callback is an empty lambda, so interactions in the rendered screen have no effect.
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
