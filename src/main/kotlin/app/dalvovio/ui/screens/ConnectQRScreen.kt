/*
 * Gets a picture from one of two sources, decodes a QR code in it and, if the code holds a node
 * ID, passes that ID to onConnect. Picture taking and decoding run off the UI thread on a
 * coroutine tied to the screen. The result comes back as either a call to onConnect or a problem
 * message. The message stays on screen until the next successful scan clears it.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dalvovio.CameraStandIn
import app.dalvovio.decodeQrCode
import app.dalvovio.ui.components.Info
import app.dalvovio.ui.components.LoadingButton
import app.dalvovio.ui.components.TopBar
import java.awt.image.BufferedImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * matches() must cover the whole text. So only exactly 64 hex digits, in either case, pass. For
 * example, 63 or 65 digits, or a value with a prefix, fail.
 */
private val nodeIdPattern = Regex("[0-9a-fA-F]{64}")

/**
 * Reads the other device's node ID from its QR code and connects to it. The picture comes from
 * CameraStandIn; enableScanner is false once an ID was submitted.
 */
@Composable
fun ConnectQRScreen(
    snackbarHost: @Composable () -> Unit,
    onShowNodeStatus: () -> Unit,
    enableScanner: Boolean,
    isConnecting: Boolean,
    onConnect: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Scans run in this scope, so a scan still running is cancelled when the screen leaves the
    // composition.
    val scope = rememberCoroutineScope()
    // null hides the message line. Each finished scan either sets this to a message or clears it.
    var problem by remember { mutableStateOf<String?>(null) }
    // scan takes the picture source as a function, so both buttons share the decode and check
    // logic below.
    val scan = { takePicture: () -> BufferedImage? ->
        scope.launch {
            // Getting the picture and decoding it may block, so both run on the IO dispatcher.
            val text = withContext(Dispatchers.IO) {
                // No picture gives null, and the early return leaves the current message as it is.
                // A picture with no readable code becomes an empty string, so it can be told apart
                // from a cancelled pick.
                takePicture()?.let { decodeQrCode(it) ?: "" }
            } ?: return@launch
            // The text is trimmed both for the check and for onConnect, so surrounding whitespace
            // in the code is accepted. A valid ID clears the message as it is handed on.
            problem = when {
                text.isEmpty() -> "No QR code found in the picture."
                !nodeIdPattern.matches(text.trim()) -> "The QR code holds no node ID."
                else -> null.also { onConnect(text.trim()) }
            }
        }
        Unit
    }

    Scaffold(
        topBar = { TopBar(title = "Scan QR code", onShowNodeStatus = onShowNodeStatus, onClickBack = onBack) },
        snackbarHost = snackbarHost,
    ) { pv ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(pv)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Info {
                Text("Scan the QR code that the other device shows for its node ID.")
                Text("This device has no camera: take the picture from an image file or from the screen.")
            }
            // LoadingButton turns itself off while isConnecting. It shows its spinner on this
            // button only, even when the connection came from a screen capture.
            LoadingButton(
                onClick = { scan(CameraStandIn::pickImage) },
                text = "Open picture",
                enabled = enableScanner,
                loading = isConnecting,
            )
            // This button must combine both flags itself, because it does not get LoadingButton's
            // own loading check.
            OutlinedButton(onClick = { scan(CameraStandIn::captureScreen) }, enabled = enableScanner && !isConnecting) {
                Text("Capture screen")
            }
            // Shows the last scan's problem in the error color under the buttons, until a later
            // scan succeeds.
            problem?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        }
    }
}
