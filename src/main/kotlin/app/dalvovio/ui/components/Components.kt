/*
 * Shared building blocks that every screen reuses: a tinted note card, a titled card, the top app
 * bar and a button that can show a spinner. They hold no state of their own. Everything they show
 * and do comes from their parameters and callbacks, so the calling screen owns all state. The top
 * bar always offers node status. Back is offered only when the caller passes a handler for it.
 */
package app.dalvovio.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.arrow_back_24px
import pelrerex.dalvovio.generated.resources.network_node_24px

/**
 * A highlighted note.
 */
@Composable
fun Info(content: @Composable ColumnScope.() -> Unit) {
    // The secondaryContainer color sets the note apart from the plain cards of WidgetContainer,
    // which keep the default card colors.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer),
    ) {
        // The content lambda runs in ColumnScope, so each element the caller emits is stacked 8dp
        // below the one before it, inside 12dp of padding.
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = content,
        )
    }
}

/**
 * A titled section of the desktop home screen.
 */
@Composable
fun WidgetContainer(title: String, content: @Composable () -> Unit) {
    // The title and content share one column, 12dp apart, inside a full-width card.
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(title, style = MaterialTheme.typography.titleSmall)
            // The content is emitted directly into this column, so several elements it emits stack
            // with the same 12dp spacing as the title.
            content()
        }
    }
}

/**
 * With onClickBack left null, the navigation slot stays empty and no back arrow is shown. The
 * node-status action is always present.
 */
@Composable
fun TopBar(title: String, onShowNodeStatus: () -> Unit, onClickBack: (() -> Unit)? = null) {
    TopAppBar(
        title = { Text(title) },
        navigationIcon = {
            if (onClickBack != null) {
                IconButton(onClick = onClickBack) {
                    Icon(painterResource(Res.drawable.arrow_back_24px), contentDescription = "Back")
                }
            }
        },
        actions = {
            IconButton(onClick = onShowNodeStatus) {
                Icon(painterResource(Res.drawable.network_node_24px), contentDescription = "Node status")
            }
        },
    )
}

/**
 * A button that shows a spinner instead of its text while loading, and takes no clicks then.
 */
@Composable
fun LoadingButton(onClick: () -> Unit, text: String, enabled: Boolean = true, loading: Boolean = false) {
    // Loading forces the button off even when enabled is true, so repeated clicks cannot start the
    // action twice while it runs.
    Button(onClick = onClick, enabled = enabled && !loading) {
        Box(contentAlignment = Alignment.Center) {
            // The spinner replaces the text instead of sitting beside it. Its 20dp size and 2dp
            // stroke keep it inside the button's content area.
            if (loading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                Text(text)
            }
        }
    }
}
