/*
 * Draws one entry of the browsed index tree as a full-width clickable row: a selection control, a
 * folder icon for folders, the name with a size or count line, and a chevron when the entry can be
 * opened. The caller owns all state. It passes the row's selection state and the callbacks, and
 * this function only maps them onto controls. A click on the row itself opens the entry when
 * onNavigate is given, and otherwise toggles its selection.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dalvovio.formatSize
import org.jetbrains.compose.resources.painterResource
import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.check_circle_24px
import pelrerex.dalvovio.generated.resources.chevron_forward_24px
import pelrerex.dalvovio.generated.resources.folder_open_24px
import uniffi.dalvovio.FileSizeModel

/**
 * A file or folder of the index with its selection box; a folder opens with onNavigate. A row
 * that is all downloaded shows a check mark instead of the box.
 */
@Composable
fun FileRow(
    node: TreeNode,
    state: RowState?,
    onCheckedChange: () -> Unit,
    onNavigate: (() -> Unit)?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onNavigate ?: onCheckedChange)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The same description is used for both the check-mark button and the checkbox, so
        // accessibility services announce the control the same way in either state.
        val boxModifier = Modifier.semantics { contentDescription = "Select ${node.name}" }
        // A fully downloaded row gets a check-mark button instead of a box. Clicking it still
        // calls onCheckedChange.
        if (state == RowState.Downloaded) {
            IconButton(onClick = onCheckedChange, modifier = boxModifier) {
                Icon(painterResource(Res.drawable.check_circle_24px), contentDescription = null)
            }
        } else {
            TriStateCheckbox(
                state = when (state) {
                    RowState.Selected, RowState.DownloadedOrSelected -> ToggleableState.On
                    RowState.Indeterminate -> ToggleableState.Indeterminate
                    else -> ToggleableState.Off
                },
                onClick = onCheckedChange,
                enabled = state != null,
                modifier = boxModifier,
            )
        }
        // An entry with no leaf is a folder, so only folders get the folder icon.
        if (node.leaf == null) {
            Icon(painterResource(Res.drawable.folder_open_24px), contentDescription = null)
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(node.name, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // A folder shows how many leaves it has, so three leaves read "3 files". A file shows
            // formatSize of its size. The second argument is true whenever the size is not
            // FileSizeModel.Actual. A file that is already downloaded also gets ", downloaded".
            val details = when (val leaf = node.leaf) {
                null -> "${node.leaves().count()} files"
                else -> formatSize(leaf.fileSize.value(), leaf.fileSize !is FileSizeModel.Actual, 1) +
                    if (leaf.downloaded) ", downloaded" else ""
            }
            Text(details, style = MaterialTheme.typography.bodySmall)
        }
        // The chevron appears only when the row can be opened, matching the click behavior set
        // above.
        if (onNavigate != null) {
            Icon(painterResource(Res.drawable.chevron_forward_24px), contentDescription = null)
        }
    }
}
