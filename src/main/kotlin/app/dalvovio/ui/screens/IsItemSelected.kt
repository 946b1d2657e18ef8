package app.dalvovio.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateSet
import uniffi.dalvovio.IndexItemModel

/**
 * Callback that returns true if the item is in `selected`.
 */
class IsItemSelected(
    private val selected: SnapshotStateSet<IndexItemModel>,
): (IndexItemModel) -> Boolean {
    override fun invoke(item: IndexItemModel): Boolean {
        // Lookup depends on the item's equals and hashCode, so an equal copy also counts as
        // selected.
        return selected.contains(item)
    }
}
