/*
 * Keeps two settings in a Settings store. The download directory is mirrored in a StateFlow so
 * observers see changes, while the transcode policy is read back from storage on every access.
 * init opens the store and seeds the flow, and each setter writes the store before updating
 * anything else.
 */
package app.dalvovio

import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import uniffi.dalvovio.TranscodePolicy

/**
 * The program's settings, kept through PlatformAppContext.settingsFactory. init must run before
 * any other member is used.
 */
object AppSettings {
    private const val DOWNLOAD_DIRECTORY = "downloadDirectory"
    private const val TRANSCODE_POLICY = "transcodePolicy"

    private lateinit var settings: Settings
    /**
     * Stays null until init runs, and after init it is still null if no path was stored.
     */
    private val downloadDirectory = MutableStateFlow<String?>(null)

    val downloadDirectoryFlow: StateFlow<String?> = downloadDirectory

    /**
     * Stored by enum name. A missing or unknown name falls back to the first entry, so renaming an
     * entry resets a stored choice.
     */
    val transcodePolicy: TranscodePolicy
        get() = settings.getStringOrNull(TRANSCODE_POLICY)
            ?.let { name -> TranscodePolicy.entries.find { it.name == name } }
            ?: TranscodePolicy.entries.first()

    /**
     * name tells the programs (and their tests) apart, so each keeps its own settings.
     */
    fun init(platformAppContext: PlatformAppContext, name: String) {
        settings = platformAppContext.settingsFactory.create(name)
        downloadDirectory.value = settings.getStringOrNull(DOWNLOAD_DIRECTORY)
    }

    fun setDownloadDirectory(path: String) {
        settings.putString(DOWNLOAD_DIRECTORY, path)
        downloadDirectory.value = path
    }

    fun setTranscodePolicy(policy: TranscodePolicy) {
        settings.putString(TRANSCODE_POLICY, policy.name)
    }
}
