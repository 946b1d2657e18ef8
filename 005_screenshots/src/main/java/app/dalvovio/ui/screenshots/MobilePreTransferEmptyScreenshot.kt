package app.dalvovio.ui.screenshots

import androidx.compose.runtime.Composable
import app.dalvovio.now
import app.dalvovio.ui.screens.PreTransferScreen
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.ClientStateModel

@Composable
fun MobilePreTransferEmptyScreenshot() {
    // Same fixed client as MobilePreTransferScreenshot except the index, emptyScreenshotIndex;
    // now() makes the timestamp differ on each render.
    val clientModel = ClientModel(
        "Desktop",
        "941117ff675f3ac981ed27eb0bef5f32471bbc493fdc7aa4d416e5fa0d99f83a",
        now(),
        ClientStateModel.Accepted,
        "direct",
        42u,
        emptyScreenshotIndex,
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
