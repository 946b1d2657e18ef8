/*
 * Exposes the app version string and a build timestamp as compile-time constants.
 */
package pelrerex.dalvovio

object BuildConfig {
    const val APP_VERSION = "0.1.3"
    const val BUILD_TIME = 1763110562809L
}
