package app.dalvovio

import com.russhwolf.settings.PreferencesSettings
import com.russhwolf.settings.Settings

actual class PlatformAppContext {
    actual val name: String = "Java ${System.getProperty("java.version")}"

    /**
     * settings are persisted through java.util.prefs Preferences via the multiplatform-settings
     * factory.
     */
    actual val settingsFactory: Settings.Factory = PreferencesSettings.Factory()
}
