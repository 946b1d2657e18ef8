/*
 * Callback that appends its node to the shared navigation stack when invoked.
 */
package app.dalvovio.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateList

class PushNodeAction(
    private val navigationStack: SnapshotStateList<TreeNode>,
    private val node: TreeNode,
): () -> Unit {
    override fun invoke() {
        navigationStack.add(node)
    }
}
