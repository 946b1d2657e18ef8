/*
 * Composables that show this node's identity and traffic counters. Both emit their elements
 * straight into the caller's layout with no container of their own, so the caller's Column or Row
 * decides how they are arranged. Copying the node id goes through the platform clipboard on a
 * coroutine tied to the composition.
 */
package app.dalvovio.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboard
import app.dalvovio.toClipEntry
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.connections_label
import pelrerex.dalvovio.generated.resources.content_copy_24px
import pelrerex.dalvovio.generated.resources.copy_button_description
import pelrerex.dalvovio.generated.resources.home_relay_label
import pelrerex.dalvovio.generated.resources.node_id_label
import pelrerex.dalvovio.generated.resources.received_label
import pelrerex.dalvovio.generated.resources.sent_label
import uniffi.dalvovio.NodeModel

/**
 * The node id under its label, with a button that copies it.
 */
@Composable
fun NodeIdRow(nodeId: String) {
    // The clipboard and the coroutine scope are captured during composition. The click handler
    // below needs both.
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()
    Text(stringResource(Res.string.node_id_label), style = MaterialTheme.typography.labelLarge)
    Row(verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the id all the width the copy button leaves, so a long id wraps instead
        // of pushing the button out of the row.
        Text(nodeId, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
        // setClipEntry is a suspend call, so it runs in a coroutine from the remembered scope
        // instead of in the click handler itself.
        IconButton(onClick = { scope.launch { clipboard.setClipEntry(toClipEntry(nodeId)) } }) {
            Icon(
                painterResource(Res.drawable.content_copy_24px),
                contentDescription = stringResource(Res.string.copy_button_description),
            )
        }
    }
}

/**
 * The node's relay and its traffic and connection counters.
 */
@Composable
fun NodeCounters(nodeModel: NodeModel) {
    Text("${stringResource(Res.string.home_relay_label)} ${nodeModel.homeRelay}")
    // The sent total adds the IPv4, IPv6 and relay counters. For example, 100 + 50 + 10 is shown
    // as 160 bytes.
    Text("${stringResource(Res.string.sent_label)} ${nodeModel.sendIpv4 + nodeModel.sendIpv6 + nodeModel.sendRelay} bytes")
    // The received total is summed the same way from the three receive counters.
    Text("${stringResource(Res.string.received_label)} ${nodeModel.recvIpv4 + nodeModel.recvIpv6 + nodeModel.recvRelay} bytes")
    // Shows successful connections followed by how many of them were direct. For example, 5 and 2
    // read as "5 (2 direct)".
    Text("${stringResource(Res.string.connections_label)} ${nodeModel.connSuccess} (${nodeModel.connDirect} direct)")
}
