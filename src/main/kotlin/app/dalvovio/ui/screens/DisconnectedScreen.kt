/*
 * Shown after a connection has ended. It names the node and offers to connect to it again, and the
 * caller handles both going back and reconnecting.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dalvovio.ui.components.LoadingButton
import app.dalvovio.ui.components.TopBar
import org.jetbrains.compose.resources.painterResource
import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.error_24px

/**
 * The connection to nodeId was closed or denied; onConnect tries again.
 */
@Composable
fun DisconnectedScreen(
    snackbarHost: @Composable () -> Unit,
    onShowNodeStatus: () -> Unit,
    nodeId: String,
    isConnecting: Boolean,
    onBack: () -> Unit,
    onConnect: () -> Unit,
) {
    // The back arrow and the node-status action come from the shared TopBar. The caller supplies
    // the snackbar host, so its messages also appear here.
    Scaffold(
        topBar = { TopBar(title = "Disconnected", onShowNodeStatus = onShowNodeStatus, onClickBack = onBack) },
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
            // The icon only decorates, so it has no content description. The title text next to it
            // carries the meaning.
            Icon(
                painterResource(Res.drawable.error_24px),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.error,
                modifier = Modifier.size(48.dp),
            )
            Text("The connection was closed", style = MaterialTheme.typography.titleMedium)
            // Node ids are long and may wrap, so the text is centered to stay lined up with the
            // other centered elements.
            Text(nodeId, style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Center)
            // enabled is left at its default, so only a connection in progress blocks the button.
            // LoadingButton turns it off while isConnecting is true.
            LoadingButton(onClick = onConnect, text = "Reconnect", loading = isConnecting)
        }
    }
}
