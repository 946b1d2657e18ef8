/*
 * Renders the transfer screen with a fixed accepted client whose transfer jobs come from the
 * shared screenshotTransferJobs.
 */
package app.dalvovio.ui.screenshots

import androidx.compose.runtime.Composable
import app.dalvovio.now
import app.dalvovio.ui.screens.TransferScreen
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.ClientStateModel

@Composable
fun MobileTransferScreenshot() {
    // The index is left empty and transferJobs carries the data, the reverse of the pre-transfer
    // screenshot's client.
    val clientModel = ClientModel(
        nodeId = "941117ff675f3ac981ed27eb0bef5f32471bbc493fdc7aa4d416e5fa0d99f83a",
        name = "Desktop",
        ts = now(),
        state = ClientStateModel.Accepted,
        remoteIp = "direct",
        roundtripMs = 42uL,
        index = listOf(),
        transferJobs = screenshotTransferJobs,
        trusted = null,
    )

    // Unlike the PreTransferScreen call, no boolean is passed, and every callback is an empty
    // lambda.
    TransferScreen(
        {},
        {},
        clientModel,
        {},
        {},
        {},
    )
}
