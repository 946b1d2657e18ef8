/*
 * Shows the node's status on demand. NodeStatusSheetState holds only whether the sheet is open;
 * peek and hide flip it, and NodeStatusSheet reads it to add or drop a bottom sheet listing the
 * id, counters and connections. The About button closes the sheet and opens a dialog whose state
 * lives in NodeStatusSheet. That lets the dialog stay open after the sheet is gone.
 */
package app.dalvovio.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dalvovio.ui.components.NodeCounters
import app.dalvovio.ui.components.NodeIdRow
import com.composables.core.Dialog
import com.composables.core.DialogPanel
import com.composables.core.Scrim
import com.composables.core.rememberDialogState
import org.jetbrains.compose.resources.painterResource
import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.info_24px
import uniffi.dalvovio.ClientStateModel
import uniffi.dalvovio.NodeModel
import uniffi.dalvovio.ServerStateModel

/**
 * Whether the node status sheet shows; peek opens it.
 */
@Stable
class NodeStatusSheetState {
    /**
     * Backed by snapshot state, so a composable that reads isVisible recomposes when peek or hide
     * runs. The private setter leaves those two methods as the only way to change it.
     */
    var isVisible by mutableStateOf(false)
        private set

    fun peek() {
        isVisible = true
    }

    fun hide() {
        isVisible = false
    }
}

/**
 * Remembered without keys, so the caller keeps one state object for as long as it stays in the
 * composition.
 */
@Composable
fun rememberNodeStatusSheetState(): NodeStatusSheetState = remember { NodeStatusSheetState() }

/**
 * A bottom sheet with this node's id, relay, traffic counters and connections, and the way to the
 * about dialog.
 */
@Composable
fun NodeStatusSheet(state: NodeStatusSheetState, nodeModel: NodeModel) {
    // Created outside the visibility check, so it survives the sheet leaving the composition.
    val aboutState = rememberDialogState()

    Theme {
        if (state.isVisible) {
            // Composed only while visible, and the sheet state is remembered inside this branch.
            // Each opening therefore starts a fresh sheet, fully expanded because
            // skipPartiallyExpanded is true.
            ModalBottomSheet(
                onDismissRequest = state::hide,
                sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text("Node status", style = MaterialTheme.typography.titleLarge)
                    NodeIdRow(nodeModel.nodeId)
                    NodeCounters(nodeModel)

                    // The Servers heading lists nodeModel.clients, and Clients below lists
                    // nodeModel.servers. A Pending state reads waiting here and asking to connect
                    // there.
                    Text("Servers", style = MaterialTheme.typography.titleMedium)
                    // None appears only for an empty map; otherwise there is one card per entry,
                    // in map order.
                    if (nodeModel.clients.isEmpty()) Text("None", style = MaterialTheme.typography.bodySmall)
                    nodeModel.clients.values.forEach { client ->
                        val status = when (val s = client.state) {
                            ClientStateModel.Pending -> "waiting"
                            ClientStateModel.Accepted -> "connected, ${client.transferJobs.size} files requested"
                            is ClientStateModel.Closed -> "closed" + (s.error?.let { ": $it" } ?: "")
                        }
                        ConnectionCard(client.name, client.nodeId, status)
                    }

                    Text("Clients", style = MaterialTheme.typography.titleMedium)
                    if (nodeModel.servers.isEmpty()) Text("None", style = MaterialTheme.typography.bodySmall)
                    nodeModel.servers.values.forEach { server ->
                        val status = when (val s = server.state) {
                            ServerStateModel.Pending -> "asking to connect"
                            ServerStateModel.Accepted -> "connected, ${server.transferJobs.size} files requested"
                            is ServerStateModel.Closed -> "closed" + (s.error?.let { ": $it" } ?: "")
                        }
                        ConnectionCard(server.name, server.nodeId, status)
                    }

                    TextButton(onClick = {
                        state.hide()
                        aboutState.visible = true
                    }) {
                        Icon(painterResource(Res.drawable.info_24px), contentDescription = null)
                        Text("About", modifier = Modifier.padding(start = 8.dp))
                    }
                }
            }
        }

        // Composed on every pass but shown only while aboutState.visible is true; both dismissing
        // and Close set it back to false.
        Dialog(aboutState, onDismissRequest = { aboutState.visible = false }) {
            Scrim()
            // The panel is capped at 480 dp on wide windows and keeps a 24 dp margin on narrow
            // ones.
            DialogPanel(modifier = Modifier.padding(24.dp).widthIn(max = 480.dp)) {
                Card {
                    AboutDialogContent(onClose = { aboutState.visible = false })
                }
            }
        }
    }
}

@Composable
private fun ConnectionCard(name: String, nodeId: String, status: String) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(name, style = MaterialTheme.typography.labelLarge)
            Text(nodeId, style = MaterialTheme.typography.bodySmall)
            Text(status, style = MaterialTheme.typography.bodySmall)
        }
    }
}
