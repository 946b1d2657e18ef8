/*
 * Opens a folder with xdg-open. When that program can't be started, it falls back to
 * java.awt.Desktop, and if both fail the error is only printed.
 */
package app.dalvovio

import java.awt.Desktop
import java.io.File
import java.io.IOException

/**
 * Shows the folder in the desktop's own file manager.
 */
fun openDirectoryInExplorer(path: String) {
    try {
        ProcessBuilder("xdg-open", path).inheritIO().start()
    } catch (e: IOException) {
        try {
            Desktop.getDesktop().open(File(path))
        } catch (e: Exception) {
            println("Cannot open $path: $e")
        }
    }
}
