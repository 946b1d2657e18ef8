/*
 * Lays out the desktop node's single screen from the latest LibraryModel and NodeModel. The screen
 * shows a QR code of the node id, the servers with accept, trust and deny buttons for pending
 * requests, the library roots, and one chip per transcode policy. Widgets only call the given
 * callbacks, each wrapped by reportErrors, and the screen changes only when new models are passed
 * in.
 */
package app.dalvovio.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dalvovio.ui.components.Info
import app.dalvovio.ui.components.NodeCounters
import app.dalvovio.ui.components.NodeIdRow
import app.dalvovio.ui.components.WidgetContainer
import io.github.alexzhirkevich.qrose.rememberQrCodePainter
import kotlinx.coroutines.launch
import uniffi.dalvovio.CoreException
import uniffi.dalvovio.LibraryModel
import uniffi.dalvovio.NodeModel
import uniffi.dalvovio.ServerModel
import uniffi.dalvovio.ServerStateModel
import uniffi.dalvovio.TranscodePolicy

/**
 * The desktop program's one screen: the library, this node, incoming connection requests and the
 * transcode policy. A CoreException from an action shows in a snackbar. isDebug adds the node's
 * traffic counters.
 */
@Composable
fun DesktopHome(
    libraryModel: LibraryModel,
    nodeModel: NodeModel,
    isDebug: Boolean,
    acceptAndTrust: (String) -> Unit,
    accept: (String) -> Unit,
    deny: (String) -> Unit,
    addLibraryRoot: (String, String) -> Unit,
    removeLibraryRoot: (String) -> Unit,
    rescanLibrary: () -> Unit,
    setTranscodePolicy: (TranscodePolicy) -> Unit,
) {
    // Tied to this composition, so a pending snackbar is cancelled when DesktopHome leaves the
    // composition.
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // The action runs synchronously on the caller's thread. Only the snackbar is launched, because
    // showSnackbar suspends until the message is dismissed or times out. Exceptions other than
    // CoreException pass through unchanged.
    val reportErrors = { action: () -> Unit ->
        try {
            action()
        } catch (e: CoreException) {
            scope.launch { snackbarHostState.showSnackbar("Error: ${e.message()}") }
        }
    }

    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            NodeWidget(nodeModel, isDebug)
            // Servers appear in the map's value order, and each button passes the server's nodeId
            // to its callback.
            ConnectionsWidget(
                servers = nodeModel.servers.values.toList(),
                onAccept = { nodeId -> reportErrors { accept(nodeId) } },
                onAcceptAndTrust = { nodeId -> reportErrors { acceptAndTrust(nodeId) } },
                onDeny = { nodeId -> reportErrors { deny(nodeId) } },
            )
            // rescanLibrary already has the () -> Unit shape, so it goes to reportErrors directly
            // instead of being wrapped in another lambda.
            LibraryWidget(
                libraryModel = libraryModel,
                onAddRoot = { name, path -> reportErrors { addLibraryRoot(name, path) } },
                onRemoveRoot = { name -> reportErrors { removeLibraryRoot(name) } },
                onRescan = { reportErrors(rescanLibrary) },
            )
            WidgetContainer(title = "TRANSCODING") {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The selected chip follows libraryModel.transcodePolicy, not AppSettings, so
                    // a click shows only once a new libraryModel arrives. Labels are lowercased
                    // with the first letter capitalised; for example, an entry FOO_BAR reads
                    // Foo_bar.
                    TranscodePolicy.entries.forEach { policy ->
                        FilterChip(
                            selected = libraryModel.transcodePolicy == policy,
                            onClick = { reportErrors { setTranscodePolicy(policy) } },
                            label = { Text(policy.name.lowercase().replaceFirstChar { it.uppercase() }) },
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun NodeWidget(nodeModel: NodeModel, isDebug: Boolean) {
    WidgetContainer(title = "NODE") {
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = rememberQrCodePainter(nodeModel.nodeId),
                contentDescription = "Node ID as a QR code",
                modifier = Modifier.size(160.dp),
            )
            // weight(1f) gives the text column whatever width the row has left after the 160 dp
            // image.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                NodeIdRow(nodeModel.nodeId)
                if (isDebug) {
                    NodeCounters(nodeModel)
                }
            }
        }
    }
}

/**
 * One card per server. Only a Pending server gets buttons; an accepted one shows its
 * requested-file count, and a closed one shows its error, if any.
 */
@Composable
private fun ConnectionsWidget(
    servers: List<ServerModel>,
    onAccept: (String) -> Unit,
    onAcceptAndTrust: (String) -> Unit,
    onDeny: (String) -> Unit,
) {
    WidgetContainer(title = "CONNECTIONS") {
        // The hint shows only for an empty list, in which case the forEach below draws nothing.
        if (servers.isEmpty()) {
            Info { Text("No device has connected yet. Another device connects with this node's ID.") }
        }
        servers.forEach { server ->
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(server.name, style = MaterialTheme.typography.labelLarge)
                    Text(server.nodeId, style = MaterialTheme.typography.bodySmall)
                    // state is bound so the Closed branch can read its error. A null error reads
                    // just Closed, and an error e reads Closed: e.
                    when (val state = server.state) {
                        is ServerStateModel.Pending -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Button(onClick = { onAccept(server.nodeId) }) { Text("Accept") }
                            OutlinedButton(onClick = { onAcceptAndTrust(server.nodeId) }) { Text("Accept and trust") }
                            OutlinedButton(onClick = { onDeny(server.nodeId) }) { Text("Deny") }
                        }
                        is ServerStateModel.Accepted -> Text("Connected, ${server.transferJobs.size} files requested")
                        is ServerStateModel.Closed -> Text("Closed" + (state.error?.let { ": $it" } ?: ""))
                    }
                }
            }
        }
    }
}
