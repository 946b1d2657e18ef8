/*
 * Draws one file of a transfer as a row: the path, a status line chosen by the job's progress
 * state, a progress bar while bytes move, and a status icon on the right. The size is optional
 * throughout. A missing size shows as "unknown size" and turns the bar indeterminate.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dalvovio.formatSize
import org.jetbrains.compose.resources.painterResource
import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.check_circle_24px
import pelrerex.dalvovio.generated.resources.error_24px
import pelrerex.dalvovio.generated.resources.pending_24px
import uniffi.dalvovio.TransferJobModel
import uniffi.dalvovio.TransferJobProgressModel

/**
 * One file of a transfer: its name, its state and, while it moves, a progress bar.
 */
@Composable
fun TransferJobRow(job: TransferJobModel) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // fileSize may be null when the size is not known.
        val size = job.fileSize
        val progress = job.progress
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(job.filePath, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // This text is reused by most status lines. A null size reads "unknown size".
            val sizeText = size?.let { formatSize(it, false, 1) } ?: "unknown size"
            when (progress) {
                is TransferJobProgressModel.InProgress -> {
                    // The counter is live: each read gives the bytes moved so far.
                    val bytes = progress.bytes.get().toULong()
                    // A determinate bar needs a known, nonzero size, so the division below never
                    // divides by zero. 512 of 2048 bytes gives 0.25. coerceIn holds the value at 1
                    // if more bytes than the size have moved.
                    if (size != null && size > 0uL) {
                        LinearProgressIndicator(
                            progress = { (bytes.toDouble() / size.toDouble()).toFloat().coerceIn(0f, 1f) },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    } else {
                        // With no usable size, the indeterminate bar only shows that the transfer
                        // is moving.
                        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    }
                    // Sizes are formatted with false as the second argument, the same way as for a
                    // known size above.
                    Text("${formatSize(bytes, false, 1)} of $sizeText", style = MaterialTheme.typography.bodySmall)
                }
                is TransferJobProgressModel.Failed ->
                    Text("Failed: ${progress.error}", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
                is TransferJobProgressModel.Finished -> Text("Done, $sizeText", style = MaterialTheme.typography.bodySmall)
                // Requested and Ready show the size. Transcoding shows no size.
                TransferJobProgressModel.Requested -> Text("Requested, $sizeText", style = MaterialTheme.typography.bodySmall)
                TransferJobProgressModel.Transcoding -> Text("Transcoding", style = MaterialTheme.typography.bodySmall)
                TransferJobProgressModel.Ready -> Text("Ready, $sizeText", style = MaterialTheme.typography.bodySmall)
            }
        }
        // Finished gets a check mark and Failed an error mark. In progress shows no icon, because
        // the bar already shows the state. Requested, Transcoding and Ready share the pending
        // icon.
        val icon = when (progress) {
            is TransferJobProgressModel.Finished -> Res.drawable.check_circle_24px
            is TransferJobProgressModel.Failed -> Res.drawable.error_24px
            is TransferJobProgressModel.InProgress -> null
            else -> Res.drawable.pending_24px
        }
        // With a null icon no Icon is emitted, so the text column takes the full width.
        icon?.let { Icon(painterResource(it), contentDescription = null, modifier = Modifier.size(24.dp)) }
    }
}
