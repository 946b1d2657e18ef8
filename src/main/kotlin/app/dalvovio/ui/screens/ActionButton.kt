/*
 * A plain Material button stretched to the full width for each screen's main action; unlike
 * LoadingButton it has no loading state.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A full-width button for a screen's main action.
 */
@Composable
fun ActionButton(onClick: () -> Unit, text: String, enabled: Boolean = true) {
    Button(onClick = onClick, enabled = enabled, modifier = Modifier.fillMaxWidth()) {
        Text(text)
    }
}
