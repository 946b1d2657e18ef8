/*
 * Placeholder screen for a connection the other node has not accepted yet: a spinner, that node's
 * name and id, and a Cancel button. The top bar's back arrow and Cancel both call onClose, so
 * leaving either way gives up the same request. The screen reads only name and nodeId from
 * clientModel and does not watch the connection state. The caller must therefore switch screens
 * when the state changes.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dalvovio.ui.components.TopBar
import uniffi.dalvovio.ClientModel

/**
 * Shown while the server has not answered the connection request yet. onClose gives up on it.
 */
@Composable
fun WaitingScreen(
    snackbarHost: @Composable () -> Unit,
    onShowNodeStatus: () -> Unit,
    clientModel: ClientModel,
    onClose: () -> Unit,
) {
    Scaffold(
        topBar = { TopBar(title = "Waiting", onShowNodeStatus = onShowNodeStatus, onClickBack = onClose) },
        snackbarHost = snackbarHost,
    ) { pv ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(pv)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator()
            Text(
                "Waiting for ${clientModel.name} to accept the connection",
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center,
            )
            // The full node id is shown in small type, so the user can check which node the
            // request went to.
            Text(clientModel.nodeId, style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Center)
            OutlinedButton(onClick = onClose) { Text("Cancel") }
        }
    }
}
