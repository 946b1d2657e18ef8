package app.dalvovio.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateSet
import uniffi.dalvovio.IndexItemModel

/**
 * Callback that handles selecting and deselecting an item by adding
 * and removing from `selected`.
 */
class ItemSelectAction(
    private val selected: SnapshotStateSet<IndexItemModel>,
) : (IndexItemModel, Boolean) -> Unit {
    override fun invoke(item: IndexItemModel, shouldSelect: Boolean) {
        // Adding an item already present or removing one that is absent leaves the set unchanged,
        // so repeated calls have no further effect.
        when (shouldSelect) {
            true -> {
                selected.add(item)
            }

            false -> {
                selected.remove(item)
            }
        }
    }
}
