package app.dalvovio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * stub implementation of rememberNotificationsPermission that always reports the permission as granted
 */
@Composable
fun stubRememberNotificationsPermission(): MutableState<PermissionState> {
    // remember returns the same state across recompositions; the lambda given to PermissionState
    // does nothing.
    return remember { mutableStateOf(PermissionState(true) {}) }
}
