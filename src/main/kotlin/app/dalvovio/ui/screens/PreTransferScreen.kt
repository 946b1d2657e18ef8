/*
 * Browses the server's index as a folder tree and collects a selection of files to download. The
 * tree is built from the index. A stack of tree nodes tracks the open folder, and its last entry
 * is the folder whose children are listed. The selection is one set shared across all folders, so
 * picks survive navigation. The download action turns the selection into one of two calls:
 * download everything, or download the listed items.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dalvovio.ui.components.Info
import app.dalvovio.ui.components.TopBar
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.DownloadPartialItemModel
import uniffi.dalvovio.FileSizeModel
import uniffi.dalvovio.IndexItemModel

/**
 * The server's index as a folder tree to browse and pick files from. Downloads everything when
 * nothing or all is selected, else the selection. Back leaves a folder, at the top the client.
 */
@Composable
fun PreTransferScreen(
    snackbarHost: @Composable () -> Unit,
    onShowNodeStatus: () -> Unit,
    clientModel: ClientModel,
    isDownloadDirectorySet: Boolean,
    onPickDirectory: () -> Unit,
    onDownloadAll: () -> Unit,
    onDownloadPartial: (List<DownloadPartialItemModel>) -> Unit,
    onLeave: () -> Unit,
) {
    // A missing index is treated as empty, which shows the "no files" note and an empty list.
    val index = clientModel.index ?: emptyList()
    // The tree is rebuilt only when the index changes. Its root takes the client's name, which
    // becomes the top bar title at the root.
    val tree = remember(index) { buildTree(clientModel.name, index) }
    // Keyed on the tree, so a rebuilt tree resets navigation to its root instead of leaving stale
    // folder nodes on the stack.
    val navigationStack = remember(tree) { mutableStateListOf(tree) }
    // The selection is not keyed on anything, so it outlives folder changes and tree rebuilds for
    // as long as the screen stays composed.
    val selected = remember { mutableStateSetOf<IndexItemModel>() }

    // The stack never empties, because back only pops while more than one entry is left. This
    // makes last() safe.
    val current = navigationStack.last()
    val children = current.children
    // The content, key and type helpers are rebuilt only when the listed folder changes. Each key
    // is the TreeNode's path.
    val itemContent = remember(children) { PreTransferItemContent(children, selected, navigationStack) }
    val itemKey = remember(children) { ItemKeyLookup({ (it as TreeNode).path }, children) }
    val itemType = remember(children) { ItemTypeLookup(NullItemKey, children) }

    // The total covers the whole index, not the selection. Sizes 10 and 20 add up to 30, and it
    // counts as estimated if any size is not Actual.
    val totalSize = index.fold(0uL) { acc, item -> acc + item.fileSize.value() }
    val totalSizeEstimated = index.any { it.fileSize !is FileSizeModel.Actual }
    // Nothing selected, or as many items selected as the index holds, downloads everything. With 5
    // items, picking 5 or 0 calls onDownloadAll, and picking 2 sends those 2 by node id, root and
    // path.
    val onDownload = {
        if (selected.isEmpty() || selected.size == index.size) {
            onDownloadAll()
        } else {
            onDownloadPartial(selected.map { DownloadPartialItemModel(it.nodeId, it.root, it.path) })
        }
    }

    Scaffold(
        topBar = {
            TopBar(
                title = current.name,
                onShowNodeStatus = onShowNodeStatus,
                onClickBack = {
                    if (navigationStack.size > 1) navigationStack.removeAt(navigationStack.lastIndex) else onLeave()
                },
            )
        },
        bottomBar = {
            Surface(tonalElevation = 3.dp) {
                Row {
                    BottomBarContent(
                        hasDownloadDirectory = isDownloadDirectorySet,
                        onPickDownloadDirectory = onPickDirectory,
                        selected = selected,
                        clientModel = clientModel,
                        onDownload = onDownload,
                        totalSize = totalSize,
                        totalSizeEstimated = totalSizeEstimated,
                    )
                }
            }
        },
        snackbarHost = snackbarHost,
    ) { pv ->
        Column(modifier = Modifier.fillMaxSize().padding(pv)) {
            // The note sits above the list. The list still renders, empty, below it.
            if (index.isEmpty()) {
                Info { Text("This server shares no files.") }
            }
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // A child whose key lookup gives null falls back to its position as the key.
                // contentType lets rows of the same type be reused.
                items(count = children.size, key = { itemKey(it) ?: it }, contentType = itemType) {
                    // The item builder gets the LazyItemScope and the child's position, and draws
                    // that child.
                    itemContent(this, it)
                }
            }
        }
    }
}
