/*
 * Renders the library panel: a list of local roots with open and remove actions for each, plus
 * dialogs for adding and removing roots. Adding runs in two stages. A click launches pickRootPath
 * in a coroutine and hands it setters for the picked path and the name, and the add dialog is
 * composed only once a path has been set. Removing stores the chosen root's name as the target and
 * composes a confirmation dialog while that name still matches a root in the model. Real changes
 * go through the onAddRoot, onRemoveRoot and onRescan callbacks, so the code here holds only
 * dialog state and resets it after submit or cancel.
 */
package app.dalvovio.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.dalvovio.openDirectoryInExplorer
import app.dalvovio.ui.components.Info
import app.dalvovio.ui.components.WidgetContainer

import com.composables.core.Dialog
import com.composables.core.DialogPanel
import com.composables.core.DialogState
import com.composables.core.Scrim
import com.composables.core.rememberDialogState

import kotlinx.coroutines.launch

import uniffi.dalvovio.LibraryModel
import uniffi.dalvovio.LibraryRootModel

@Composable
fun LibraryWidget(
    libraryModel: LibraryModel,
    onAddRoot: (name: String, path: String) -> Unit,
    onRemoveRoot: (name: String) -> Unit,
    onRescan: () -> Unit,
) {
    // localRoots is read once per composition and shared by the list, the name check in the add
    // dialog and the path lookup for removal.
    val localRoots = libraryModel.localRoots

    // onStartAddRoot
    val scope = rememberCoroutineScope()
    val addDialogState = rememberDialogState(initiallyVisible = false)
    var pickedPath by remember { mutableStateOf<String?>(null) }
    var dialogName by remember { mutableStateOf("") }
    // Keyed on localRoots so that a changed list builds a new handler, and pickRootPath sees the
    // current roots rather than a stale capture.
    val onStartAddRoot = remember(scope, localRoots, addDialogState) {
        {
            scope.launch {
                pickRootPath(
                    setPath = {
                        pickedPath = it
                    },
                    setName = {
                        dialogName = it
                    },
                    state = addDialogState,
                    localRoots = localRoots,
                )
            }
            // scope.launch returns a Job, so ending the lambda with Unit makes its type () -> Unit
            // and lets it be passed as an onClick handler.
            Unit
        }
    }

    // pickedPath also acts as the gate for the add dialog; null means no add flow is in progress.
    if (pickedPath != null) {
        val setDialogName = remember {
            { name: String -> dialogName = name }
        }
        // Submit forwards the name and path to onAddRoot, then clears pickedPath and dialogName
        // and hides the dialog, so the next add starts with an empty name.
        val onSubmitDialog = remember(onAddRoot, addDialogState) {
            { name: String, path: String ->
                onAddRoot(name, path)
                pickedPath = null
                dialogName = ""
                addDialogState.visible = false
            }
        }
        val onCancelDialog = remember(addDialogState) {
            {
                pickedPath = null
                dialogName = ""
                addDialogState.visible = false
            }
        }

        // pickedPath!! cannot fail here because the same composition checked it for null just
        // above.
        AddRootDialog(
            state = addDialogState,
            path = pickedPath!!,
            name = dialogName,
            setName = setDialogName,
            onSubmit = onSubmitDialog,
            onCancel = onCancelDialog,
            localRoots = localRoots,
        )
    }

    // onStartRemoveRoot
    val removeDialogState = rememberDialogState(initiallyVisible = false)
    var removeDialogTarget by remember { mutableStateOf<String?>(null) }
    // Showing the dialog and setting the target happen together, and the target is what lets the
    // dialog below be composed.
    val onStartRemoveRoot = remember(removeDialogState) {
        { name: String ->
            removeDialogState.visible = true
            removeDialogTarget = name
        }
    }

    if (removeDialogTarget != null) {
        // Copying the target into a val lets the confirm lambda capture a fixed name.
        val removeDialogName = removeDialogTarget!!
        // The lookup is an exact name match; if the root has left the model, no remove dialog is
        // composed.
        val removeDialogPath = localRoots.find { it.name == removeDialogName }?.path
        if (removeDialogPath != null) {
            // Keyed on the name so that confirming removes the root whose path the dialog shows.
            val onConfirmDialog = remember(onRemoveRoot, removeDialogName, removeDialogState) {
                {
                    onRemoveRoot(removeDialogName)
                    removeDialogState.visible = false
                }
            }
            val onCancelDialog = remember(removeDialogState) {
                {
                    removeDialogState.visible = false
                }
            }

            RemoveRootDialog(
                state = removeDialogState,
                name = removeDialogName,
                path = removeDialogPath,
                onConfirm = onConfirmDialog,
                onCancel = onCancelDialog,
            )
        }
    }

    WidgetContainer(
        title = "LIBRARY"
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The add and rescan buttons appear only when at least one root exists; with no roots,
            // Empty offers its own add button instead.
            if (localRoots.isNotEmpty()) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    OutlinedButton(onClick = onStartAddRoot) {
                        AddRootLabel()
                    }

                    OutlinedButton(onClick = onRescan) {
                        RescanLabel()
                    }
                }
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                modifier = Modifier.fillMaxWidth(),
            ) {
                if (localRoots.isNotEmpty()) {
                    // map is used only to emit one LibraryRoot per root; the list it returns is
                    // discarded.
                    localRoots.map { root ->
                        LibraryRoot(root = root, onStartRemoveRoot = onStartRemoveRoot)
                    }
                } else {
                    Empty(onStartAddRoot = onStartAddRoot)
                }
            }
        }
    }
}

/**
 * One card per root; the remove button passes the root's name, which LibraryWidget uses as the key
 * for the confirmation dialog.
 */
@Composable
private fun LibraryRoot(
    root: LibraryRootModel,
    onStartRemoveRoot: (name: String) -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(4.dp)
        ) {
            // weight(1f) gives the text column the width left over after the two icon buttons, so
            // long names and paths are cut with an ellipsis instead of pushing the buttons out.
            Column(
                verticalArrangement = Arrangement.Top,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .weight(1f)
            ) {
                // Shows the name and file count on one line, for example "Music (120)".
                Text(
                    text = "${root.name} (${root.numFiles})",
                    style = MaterialTheme.typography.labelLarge,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )

                Text(
                    text = root.path,
                    style = MaterialTheme.typography.labelMedium,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
            }

            // Opens the root's directory at once; only removal goes through a confirmation dialog.
            IconButton(onClick = {
                openDirectoryInExplorer(root.path)
            }) {
                OpenFolderIcon()
            }

            IconButton(onClick = {
                onStartRemoveRoot(root.name)
            }) {
                RemoveRootIcon()
            }
        }
    }
}

/**
 * Shown in place of the root list when there are no roots; its single button starts the same add
 * flow as the header button.
 */
@Composable
private fun Empty(onStartAddRoot: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Info {
            EmptyInfoText()
        }

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
        ) {
            IconButton(onClick = onStartAddRoot) {
                AddRootIcon()
            }
        }
    }
}

@Composable
private fun AddRootDialog(
    state: DialogState,
    path: String,
    name: String,
    setName: (String) -> Unit,
    onSubmit: (name: String, path: String) -> Unit,
    onCancel: () -> Unit,
    localRoots: List<LibraryRootModel>,
) {
    val isEmpty = name.isEmpty()
    // Both sides are lowercased, so "music" counts as taken when a root named "Music" exists.
    val isTaken =
        localRoots.find { it.name.lowercase() == name.lowercase() } != null
    // Only letters, digits, space, underscore and hyphen pass, so "my.root" fails on the dot.
    val isValidAlphabet =
        name.all { it.isLetterOrDigit() || it == ' ' || it == '_' || it == '-' }
    val isValid = !isEmpty && !isTaken && isValidAlphabet
    // An empty name is invalid but not flagged as an error, so a freshly opened dialog shows no
    // error state while isValid is still false.
    val isError = !isEmpty && !isValid

    // The checks run in order, so a name that is both taken and holds invalid characters reports
    // only "Name is in use."
    val supportingText = if (isEmpty) {
        ""
    } else if (isTaken) {
        "Name is in use."
    } else if (!isValidAlphabet) {
        "Name contains invalid characters."
    } else {
        ""
    }

    // Dismiss requests run onCancel, so closing the dialog in any way clears the picked path and
    // name, just like cancelling.
    Dialog(state, onDismissRequest = onCancel) {
        Scrim()
        DialogPanel(
            modifier = Modifier
                .widthIn(max = 500.dp)
                .padding(16.dp),
        ) {
            // The arguments are positional, so their order must match the parameter order of
            // AddRootDialogContent.
            AddRootDialogContent(
                name,
                setName,
                isError,
                path,
                supportingText,
                onCancel,
                onSubmit,
                isValid
            )
        }
    }
}

@Composable
private fun RemoveRootDialog(
    state: DialogState,
    name: String,
    path: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // As with adding, dismissal runs onCancel, which here only hides the dialog.
    Dialog(state, onDismissRequest = onCancel) {
        Scrim()
        DialogPanel(
            modifier = Modifier
                .widthIn(max = 500.dp)
                .padding(16.dp),
        ) {
            RemoveRootDialogContent(path, onCancel, onConfirm)
        }
    }
}
