/*
 * Shows a form where the user enters an endpoint ID and asks to connect to that device. The raw
 * text lives in local state, and a copy with whitespace stripped drives the error message and the
 * Connect button, and is the value handed to onConnect. Whether a connection is in progress is not
 * tracked here: the caller passes isConnecting, so it owns the loading state.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dalvovio.ui.components.Info
import app.dalvovio.ui.components.LoadingButton
import app.dalvovio.ui.components.TopBar

@Composable
fun ConnectManuallyScreen(
    snackbarHost: @Composable () -> Unit,
    onShowNodeStatus: () -> Unit,
    isConnecting: Boolean,
    onConnect: (String) -> Unit,
    onBack: () -> Unit
) {
    // Keeps the input exactly as typed so the field shows what the user entered, while every check
    // below uses the stripped copy.
    var text by remember { mutableStateOf("") }
    // All whitespace is removed, including inside the value, so an ID pasted with spaces or line
    // breaks still counts; "ab cd\n" becomes "abcd".
    val textTrimmed = text.replace(Regex("\\s+"), "")
    // An empty field is never flagged, so the screen opens without the invalid message; only
    // non-empty input whose length is not exactly 64 is an error.
    val isError = textTrimmed.isNotEmpty() && textTrimmed.length != 64

    // The snackbar slot is passed straight through, so the caller decides what messages appear and
    // when.
    Scaffold(
        snackbarHost = snackbarHost,
        topBar = {
            TopBar(
                title = "Connect manually",
                onShowNodeStatus = onShowNodeStatus,
                onClickBack = onBack
            )
        }
    ) { pv ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(pv)
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Info {
                Text("To connect manually, the other device must show their endpoint ID.")
            }

            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Endpoint ID") },
                supportingText = when (isError) {
                    // supportingText takes a nullable composable, so the inner braces build that
                    // lambda; returning null when valid removes the helper line entirely rather
                    // than leaving it blank.
                    true -> {
                        { Text("Endpoint ID is invalid") }
                    }

                    false -> null
                },
                isError = isError
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The button needs exactly 64 characters after stripping, so an empty field, which
                // shows no error, still cannot connect; 63 characters both shows the error and
                // disables it. onConnect receives the stripped ID, not the raw text.
                LoadingButton(
                    onClick = { onConnect(textTrimmed) },
                    text = "Connect",
                    enabled = textTrimmed.length == 64,
                    loading = isConnecting
                )
            }
        }
    }
}

@Composable
fun ConnectManuallyScreenSandbox() {
    // Local state lets the screen run alone: Connect turns loading on and back turns it off.
    var isConnecting by remember { mutableStateOf(false) }

    // The connect callback ignores the ID it receives and only switches the loading flag on.
    ConnectManuallyScreen(
        snackbarHost = {},
        onShowNodeStatus = {},
        isConnecting = isConnecting,
        onConnect = { isConnecting = true },
        onBack = { isConnecting = false }
    )
}
