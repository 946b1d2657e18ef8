/*
 * Callback that selects or deselects a node recursively, choosing the direction from the row's
 * current state.
 */
package app.dalvovio.ui.screens

import uniffi.dalvovio.IndexItemModel

class SelectRecursiveAction(
    private val rowState: RowState?,
    private val node: TreeNode,
    private val onSelect: (IndexItemModel, Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Null and Downloaded rows do nothing. Selected, DownloadedOrSelected and Indeterminate
        // rows deselect, while None and DownloadedOrNone rows select.
        val shouldSelect = when (rowState) {
            null -> return
            RowState.Selected -> false
            RowState.Downloaded -> return
            RowState.DownloadedOrSelected -> false
            RowState.DownloadedOrNone -> true
            RowState.None -> true
            RowState.Indeterminate -> false
        }
        onSelectRecursive(node, onSelect, shouldSelect)
    }
}
