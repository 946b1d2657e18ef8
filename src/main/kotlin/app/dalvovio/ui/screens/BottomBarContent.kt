/*
 * Renders the bottom bar's single action button. Until a download directory is set, the button
 * only asks for one. After that, it starts a download, and its label gives a file count and a
 * formatted size. If some but not all of the index is selected, the label describes the selection.
 * Otherwise, whether nothing or everything is selected, it describes the whole index using the
 * caller-supplied `totalSize` and estimate flag.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateSet
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dalvovio.formatSize
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.FileSizeModel
import uniffi.dalvovio.IndexItemModel

@Composable
fun RowScope.BottomBarContent(
    hasDownloadDirectory: Boolean,
    onPickDownloadDirectory: () -> Unit,
    selected: SnapshotStateSet<IndexItemModel>,
    clientModel: ClientModel,
    onDownload: () -> Unit,

    totalSize: ULong,
    totalSizeEstimated: Boolean,
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(8.dp)
    ) {
        if (!hasDownloadDirectory) {
            ActionButton(
                onClick = onPickDownloadDirectory,
                text = "Choose download directory"
            )
        } else {
            // Only the counts are compared. With no index loaded this is false, so a non-empty
            // selection gets the "selected" label. For example, with an index of 5 items and 5
            // selected, the label falls back to "Download everything".
            val selectedAll = when (val index = clientModel.index) {
                null -> false
                else -> selected.size == index.size
            }

            val buttonText = when {
                !selected.isEmpty() && !selectedAll -> {
                    // Get selected files count
                    val selectedCount = selected.size
                    val selectedSize = selected.fold(0UL) { acc, item ->
                        acc + item.fileSize.value()
                    }
                    // The selected total is shown as estimated if any selected item's size is
                    // anything other than `FileSizeModel.Actual`.
                    val selectedSizeIsEstimated = selected.any { item ->
                        item.fileSize !is FileSizeModel.Actual
                    }

                    "Download selected ($selectedCount files, ${formatSize(selectedSize, selectedSizeIsEstimated, 0)})"
                }

                else -> {
                    // Get all files count
                    val fileCount = clientModel.index?.size ?: 0

                    "Download everything ($fileCount files, ${formatSize(totalSize, totalSizeEstimated, 0)})"
                }
            }

            ActionButton(
                onClick = onDownload,
                enabled = hasDownloadDirectory,
                text = buttonText,
            )
        }
    }
}
