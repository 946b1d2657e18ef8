package app.dalvovio.ui.screenshots

import androidx.compose.runtime.Composable
import app.dalvovio.now
import app.dalvovio.ui.screens.PreTransferScreen
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.ClientStateModel

@Composable
fun MobilePreTransferScreenshot() {
    val clientModel = ClientModel(
        "Desktop",
        "941117ff675f3ac981ed27eb0bef5f32471bbc493fdc7aa4d416e5fa0d99f83a",
        now(),
        ClientStateModel.Accepted,
        "direct",
        42u,
        screenshotIndex,
        emptyList(),
    )

    // Every callback is an empty lambda, so the screen only renders and any interaction in the
    // screenshot does nothing.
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
