/*
 * Saves the path returned by pickFolder as the download directory. On a CoreException, the error
 * is printed and the setting stays unchanged.
 */
package app.dalvovio

import uniffi.dalvovio.CoreException
import uniffi.dalvovio.pickFolder

class DirectoryPicker(private val appSettings: AppSettings) {
    suspend fun pickDownloadDirectory() {
        try {
            val pickedPath = pickFolder()
            appSettings.setDownloadDirectory(pickedPath)
        } catch (e: CoreException) {
            println("Error: $e")
        }
    }
}
