/*
 * Names the platform by the running JVM's java.version property and builds settings stores backed
 * by java.util.prefs Preferences.
 */
package app.dalvovio

import com.russhwolf.settings.PreferencesSettings
import com.russhwolf.settings.Settings

class PlatformAppContext {
    val name: String = "Java ${System.getProperty("java.version")}"

    val settingsFactory: Settings.Factory = PreferencesSettings.Factory()
}
