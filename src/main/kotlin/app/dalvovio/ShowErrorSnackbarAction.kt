/*
 * Shows a snackbar for a core error in one of two styles. With detailed set, the text adds the
 * exception's message, gets a dismiss button and an indefinite duration, so it stays until
 * dismissed; otherwise only the plain message appears with the default duration.
 */
package app.dalvovio

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

import uniffi.dalvovio.CoreException

class ShowErrorSnackbarAction(
    private val detailed: Boolean,
    private val message: String,
    private val e: CoreException,
    private val snackbarHostState: SnackbarHostState,
) {
    suspend fun show() {
        if (detailed) {
            snackbarHostState.showSnackbar(
                message = "$message\n\nError: ${e.message()}",
                actionLabel = null,
                withDismissAction = true,
                duration = SnackbarDuration.Indefinite,
            )
        } else {
            snackbarHostState.showSnackbar(message)
        }
    }
}

/**
 * Shows the error snackbar of ShowErrorSnackbarAction; suspends until it is dismissed.
 */
suspend fun showErrorSnackbarSuspend(
    detailed: Boolean,
    message: String,
    e: CoreException,
    snackbarHostState: SnackbarHostState,
) = ShowErrorSnackbarAction(detailed, message, e, snackbarHostState).show()
