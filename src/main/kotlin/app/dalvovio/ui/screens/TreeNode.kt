/*
 * Turns a flat list of index items into a folder tree and answers questions about whole subtrees.
 * buildTree walks each item's root and path segments through mutable Folder builders, and toNode
 * then freezes them into TreeNode values. leaves flattens a subtree to its files. getNodeState and
 * onSelectRecursive use leaves to summarize or change selection for a folder in one step.
 */
package app.dalvovio.ui.screens

import uniffi.dalvovio.FileSizeModel
import uniffi.dalvovio.IndexItemModel

/**
 * A folder or a file of a server's index, shown as a folder tree: a file holds its item as leaf,
 * a folder (leaf null) its children, folders first. path is unique in the tree.
 */
class TreeNode(
    val name: String,
    val path: String,
    val children: List<TreeNode>,
    val leaf: IndexItemModel?,
)

/**
 * Mutable builder for one folder while the tree is being built. folders is keyed by segment name,
 * so later items in the same folder reuse the same builder.
 */
private class Folder(val name: String, val path: String) {
    val folders = linkedMapOf<String, Folder>()
    val files = mutableListOf<TreeNode>()

    /**
     * Subfolders come before files, and each group is sorted by name. For example, children b,
     * a.mp3 and a come out as a, b, a.mp3.
     */
    fun toNode(): TreeNode = TreeNode(
        name,
        path,
        folders.values.sortedBy { it.name }.map { it.toNode() } + files.sortedBy { it.name },
        null,
    )
}

/**
 * The index as a tree named name: each root is a folder, each '/' of a path goes one folder down.
 */
fun buildTree(name: String, index: List<IndexItemModel>): TreeNode {
    // The top folder's path is empty, so its children get paths that start with "/", such as
    // "/Music".
    val top = Folder(name, "")
    index.forEach { item ->
        val parts = listOf(item.root) + item.path.split('/')
        var folder = top
        parts.dropLast(1).forEach { part ->
            val parent = folder
            folder = parent.folders.getOrPut(part) { Folder(part, "${parent.path}/$part") }
        }
        folder.files += TreeNode(parts.last(), "${folder.path}/${parts.last()}", emptyList(), item)
    }
    return top.toNode()
}

/**
 * The files at or under node.
 */
fun TreeNode.leaves(): Sequence<IndexItemModel> =
    leaf?.let { sequenceOf(it) } ?: children.asSequence().flatMap { it.leaves() }

/**
 * The state of a row from the files at or under it: a selected file counts as selected even if
 * downloaded. Null for a folder without files.
 */
fun getNodeState(node: TreeNode, isSelected: (IndexItemModel) -> Boolean): RowState? {
    var selected = false
    var downloaded = false
    var none = false
    // Each file sets exactly one flag, and selection is checked first. A file that is both
    // downloaded and selected therefore counts only as selected.
    node.leaves().forEach { item ->
        when {
            isSelected(item) -> selected = true
            item.downloaded -> downloaded = true
            else -> none = true
        }
    }
    // The order of the branches decides the result. For example, one selected file plus one
    // unselected, undownloaded file gives Indeterminate, even if a third file is downloaded.
    return when {
        selected && none -> RowState.Indeterminate
        selected && downloaded -> RowState.DownloadedOrSelected
        selected -> RowState.Selected
        downloaded && none -> RowState.DownloadedOrNone
        downloaded -> RowState.Downloaded
        none -> RowState.None
        else -> null
    }
}

/**
 * Selects the files under node that are not downloaded yet, or deselects all of them.
 */
fun onSelectRecursive(node: TreeNode, onSelect: (IndexItemModel, Boolean) -> Unit, shouldSelect: Boolean) {
    // When shouldSelect is true, downloaded files are skipped. When it is false, every file is
    // passed, so deselecting also clears downloaded files.
    node.leaves().forEach { item ->
        if (!shouldSelect || !item.downloaded) {
            onSelect(item, shouldSelect)
        }
    }
}

/**
 * The size in bytes, 0 when unknown.
 */
fun FileSizeModel.value(): ULong = when (this) {
    // Estimated and Actual both return their v1, so a caller cannot tell an estimate from an exact
    // size.
    FileSizeModel.Unknown -> 0uL
    is FileSizeModel.Estimated -> v1
    is FileSizeModel.Actual -> v1
}
