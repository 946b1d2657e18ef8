package app.dalvovio.ui.screens

import uniffi.dalvovio.IndexItemModel

/**
 * Callback that invokes onSelect with item and not(isSelected(item)).
 */
class ToggleItemAction(
    private val onSelect: (IndexItemModel, Boolean) -> Unit,
    private val item: IndexItemModel,
    private val isSelected: (IndexItemModel) -> Boolean,
): () -> Unit {
    override fun invoke() {
        // Selection is read when invoked, not when constructed, so the toggle follows the current
        // state.
        onSelect(item, !isSelected(item))
    }
}
