/*
 * The start screen. It shows the download folder from AppSettings, buttons for the QR and manual
 * ways to connect, and one card per recent server, all in one vertically scrolling column. The
 * download folder is collected from a settings flow, so the screen updates when a folder is picked
 * elsewhere. Everything else comes in as parameters. Each action is a callback to the caller,
 * which owns navigation and connection state.
 */
package app.dalvovio.ui.screens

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
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dalvovio.AppSettings
import app.dalvovio.ui.components.Info
import app.dalvovio.ui.components.LoadingButton
import app.dalvovio.ui.components.TopBar
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.jetbrains.compose.resources.painterResource
import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.folder_open_24px
import pelrerex.dalvovio.generated.resources.input_24px
import pelrerex.dalvovio.generated.resources.qr_code_scanner_24px
import uniffi.dalvovio.RecentServerModel

/**
 * The pattern gives the abbreviated month, the day without padding, and a 24-hour time, with no
 * year. Month names follow the JVM's default locale.
 */
private val lastConnectedFormat = DateTimeFormatter.ofPattern("MMM d, HH:mm")

/**
 * The start screen: the download folder, the two ways to connect, and the recent servers, each
 * connectable again. connectingId is the node being connected to, if any; it disables the others.
 */
@Composable
fun HomeScreen(
    appSettings: AppSettings,
    snackbarHost: @Composable () -> Unit,
    onShowNodeStatus: () -> Unit,
    recentServers: List<RecentServerModel>,
    connectingId: String?,
    onPickDirectory: () -> Unit,
    onNavigateQr: () -> Unit,
    onNavigateManual: () -> Unit,
    onConnect: (String) -> Unit,
) {
    // collectAsState recomposes the screen whenever the flow emits. A null value means no folder
    // has been chosen.
    val downloadDirectory by appSettings.downloadDirectoryFlow.collectAsState()

    Scaffold(
        topBar = { TopBar(title = "Dalvovio", onShowNodeStatus = onShowNodeStatus) },
        snackbarHost = snackbarHost,
    ) { pv ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(pv)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("Download folder", style = MaterialTheme.typography.titleMedium)
            // A null folder shows "Not chosen yet" in place of a path.
            Text(downloadDirectory ?: "Not chosen yet", style = MaterialTheme.typography.bodyMedium)
            OutlinedButton(onClick = onPickDirectory) {
                Icon(painterResource(Res.drawable.folder_open_24px), contentDescription = null, modifier = Modifier.size(18.dp))
                Text("Choose download folder", modifier = Modifier.padding(start = 8.dp))
            }

            Text("Connect", style = MaterialTheme.typography.titleMedium)
            // Scanning is the filled, primary button. Entering an ID by hand is the outlined,
            // secondary one.
            Button(onClick = onNavigateQr, modifier = Modifier.fillMaxWidth()) {
                Icon(painterResource(Res.drawable.qr_code_scanner_24px), contentDescription = null, modifier = Modifier.size(18.dp))
                Text("Scan QR code", modifier = Modifier.padding(start = 8.dp))
            }
            OutlinedButton(onClick = onNavigateManual, modifier = Modifier.fillMaxWidth()) {
                Icon(painterResource(Res.drawable.input_24px), contentDescription = null, modifier = Modifier.size(18.dp))
                Text("Enter node ID", modifier = Modifier.padding(start = 8.dp))
            }

            Text("Recent servers", style = MaterialTheme.typography.titleMedium)
            // The hint replaces the list only when it is empty. The section title stays either
            // way.
            if (recentServers.isEmpty()) {
                Info { Text("Servers you connect to are listed here.") }
            }
            // The servers are laid out eagerly inside the scrolling Column, not in a lazy list, so
            // every card is composed on each recomposition.
            recentServers.forEach { server ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    Row(
                        modifier = Modifier.padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            // Node ids are cut to one line with an ellipsis, so the Connect button
                            // keeps its place beside them.
                            Text(server.nodeId, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            // connectedAt is read as Unix epoch seconds and shown in the system
                            // time zone. For example, 0 would be the epoch itself, in local time.
                            val at = Instant.ofEpochSecond(server.connectedAt.toLong()).atZone(ZoneId.systemDefault())
                            Text(
                                "Last connected ${lastConnectedFormat.format(at)}",
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        // While any connection runs, every Connect button is off. Only the server
                        // whose nodeId equals connectingId shows the spinner. With connectingId
                        // equal to A, card A spins and card B is greyed out. With null, all cards
                        // can be clicked.
                        LoadingButton(
                            onClick = { onConnect(server.nodeId) },
                            text = "Connect",
                            enabled = connectingId == null,
                            loading = connectingId == server.nodeId,
                        )
                    }
                }
            }
        }
    }
}
