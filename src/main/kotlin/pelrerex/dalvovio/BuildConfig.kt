/*
 * Exposes the app version and build time as compile-time constants.
 */
package pelrerex.dalvovio

object BuildConfig {
    const val APP_VERSION = "1.13.1"
    const val BUILD_TIME = 1778559843843L
}
