/*
 * Renders one tree row by looking up the node at the given index and building cached callbacks.
 * Directories, which have no leaf, get a recursive select action and a navigation action. Files
 * get a single toggle action and no navigation.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateSet
import uniffi.dalvovio.IndexItemModel

/**
 * Content lambda for a file row in the tree.
 *
 * All the remember() overhead is here to cache lambdas passed to FileRow.
 */
class PreTransferItemContent(
    private val items: List<TreeNode>,
    private val selected: SnapshotStateSet<IndexItemModel>,
    private val navigationStack: SnapshotStateList<TreeNode>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be inside items, or this lookup throws.
        val node = items[index]

        // With no keys, these two objects are created only once per item slot and keep using that
        // slot's original selected set.
        val isSelected = remember { IsItemSelected(selected) }
        val onSelect = remember { ItemSelectAction(selected) }

        val nodeState = getNodeState(node, isSelected)

        val onCheckedChange = when (val leaf = node.leaf) {
            // This is keyed on nodeState as well as node, so the action is rebuilt whenever the
            // directory's computed state changes.
            null -> remember(nodeState, node) {
                SelectRecursiveAction(nodeState, node, onSelect)
            }

            else -> remember(leaf) {
                ToggleItemAction(onSelect, leaf, isSelected)
            }
        }

        // Only directories can be navigated into.
        val onNavigate = when (node.leaf) {
            null -> remember(node) {
                PushNodeAction(navigationStack, node)
            }

            else -> null
        }

        // Files reach FileRow with a null onNavigate.
        FileRow(
            node,
            nodeState,
            onCheckedChange,
            onNavigate,
        )
    }
}
