/*
 * Creates one DirectoryPicker per composition and keeps it across recompositions, even if
 * appSettings later changes.
 */
package app.dalvovio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberDirectoryPicker(
    platformContext: PlatformActivityContext,
    appSettings: AppSettings,
): DirectoryPicker =
    remember { DirectoryPicker(appSettings) }
