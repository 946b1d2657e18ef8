/*
 * Shared pieces of the library widget: icon labels, icons, the bodies of the add and remove
 * dialogs, and pickRootPath. Adding a folder starts with pickRootPath, which gets a path from the
 * core's folder dialog and derives a name that no local root uses yet. It then stores both through
 * the caller's setters and makes the dialog visible. AddRootDialogContent shows that path, lets
 * the user edit the name, and returns both through onSubmit. None of these pieces holds state of
 * its own.
 */
package app.dalvovio.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.composables.core.DialogState
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.add_24px
import pelrerex.dalvovio.generated.resources.arrow_forward_24px
import pelrerex.dalvovio.generated.resources.delete_sweep_24px
import pelrerex.dalvovio.generated.resources.folder_open_24px
import uniffi.dalvovio.CoreException
import uniffi.dalvovio.LibraryRootModel
import uniffi.dalvovio.pickFolder

/**
 * The icon has no description because the text beside it already names the action.
 */
@Composable
private fun IconLabel(icon: DrawableResource, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Icon(painterResource(icon), contentDescription = null)
        Text(text)
    }
}

@Composable
fun AddRootLabel() = IconLabel(Res.drawable.add_24px, "Add folder")

@Composable
fun RescanLabel() = IconLabel(Res.drawable.arrow_forward_24px, "Rescan")

@Composable
fun OpenFolderIcon() = Icon(painterResource(Res.drawable.folder_open_24px), contentDescription = "Open folder")

@Composable
fun RemoveRootIcon() = Icon(painterResource(Res.drawable.delete_sweep_24px), contentDescription = "Remove folder")

@Composable
fun AddRootIcon() = Icon(painterResource(Res.drawable.add_24px), contentDescription = "Add folder")

@Composable
fun EmptyInfoText() = Text("The library is empty. Add a folder to share its files with other devices.")

@Composable
fun AddRootDialogContent(
    name: String,
    setName: (String) -> Unit,
    isError: Boolean,
    path: String,
    supportingText: String,
    onCancel: () -> Unit,
    onSubmit: (name: String, path: String) -> Unit,
    isValid: Boolean,
) {
    Card {
        Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text("Add folder", style = MaterialTheme.typography.titleLarge)
            Text(path, style = MaterialTheme.typography.bodyMedium)
            // A controlled field: it shows the caller's name and reports edits through setName, so
            // typing has no effect unless the caller writes the value back.
            OutlinedTextField(
                value = name,
                onValueChange = setName,
                label = { Text("Name") },
                isError = isError,
                supportingText = { Text(supportingText) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = onCancel) { Text("Cancel") }
                // Only isValid decides whether Add can be pressed, independently of isError. It
                // submits the name and path exactly as shown.
                Button(onClick = { onSubmit(name, path) }, enabled = isValid) { Text("Add") }
            }
        }
    }
}

@Composable
fun RemoveRootDialogContent(path: String, onCancel: () -> Unit, onConfirm: () -> Unit) {
    Card {
        Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text("Remove folder?", style = MaterialTheme.typography.titleLarge)
            Text("$path leaves the library. Its files stay on disk.")
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = onCancel) { Text("Cancel") }
                Button(onClick = onConfirm) { Text("Remove") }
            }
        }
    }
}

/**
 * Lets the user pick a folder with the core's folder dialog, proposes its name (numbered if the
 * name is in use) and opens the add dialog. A cancelled pick leaves everything as it was.
 */
suspend fun pickRootPath(
    setPath: (String) -> Unit,
    setName: (String) -> Unit,
    state: DialogState,
    localRoots: List<LibraryRootModel>,
) {
    // Any CoreException ends the pick here, before any setter runs, so the dialog stays closed.
    val path = try {
        pickFolder()
    } catch (e: CoreException) {
        println("No folder picked: ${e.message()}")
        return
    }
    // Names are compared ignoring case, so Music counts as taken when a root is called music.
    val taken = localRoots.map { it.name.lowercase() }.toSet()
    // Takes the last path segment after trimming trailing slashes, keeping only letters, digits,
    // spaces, underscores and hyphens. For example, /home/me/My.Music/ gives MyMusic, and a
    // segment with none of these characters gives Folder.
    val base = path.trimEnd('/').substringAfterLast('/').filter { it.isLetterOrDigit() || it in " _-" }.ifEmpty { "Folder" }
    // Tries base, then base 2, base 3 and so on, and takes the first free one; with Music and
    // Music 2 taken, the result is Music 3. The sequence never ends, so a free name is always
    // found.
    val name = generateSequence(1) { it + 1 }.map { if (it == 1) base else "$base $it" }.first { it.lowercase() !in taken }
    // Path and name are set before the dialog becomes visible, so its first frame already shows
    // both.
    setPath(path)
    setName(name)
    state.visible = true
}
