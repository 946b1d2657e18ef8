// Stand-in for the Dialog members of com.composables.core, which no registry serves for the JVM:
// only what this program calls, built on Compose's own Popup.
package com.composables.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

@Stable
class DialogState(initiallyVisible: Boolean) {
    var visible by mutableStateOf(initiallyVisible)
}

@Composable
fun rememberDialogState(initiallyVisible: Boolean = false): DialogState = remember { DialogState(initiallyVisible) }

class DialogScope internal constructor(
    internal val onDismissRequest: () -> Unit,
    boxScope: BoxScope,
) : BoxScope by boxScope

/**
 * Shows its content over the whole window while state.visible is true; a click on the scrim or
 * Escape calls onDismissRequest.
 */
@Composable
fun Dialog(state: DialogState, onDismissRequest: () -> Unit = {}, content: @Composable DialogScope.() -> Unit) {
    if (!state.visible) return
    Popup(onDismissRequest = onDismissRequest, properties = PopupProperties(focusable = true)) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            DialogScope(onDismissRequest, this).content()
        }
    }
}

/**
 * Dims what lies behind the dialog.
 */
@Composable
fun DialogScope.Scrim() {
    Box(
        Modifier.fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f))
            .clickable(remember { MutableInteractionSource() }, null, onClick = onDismissRequest),
    )
}

@Composable
fun DialogScope.DialogPanel(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Box(modifier.align(Alignment.Center).clickable(remember { MutableInteractionSource() }, null) {}) {
        content()
    }
}
