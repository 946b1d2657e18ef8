/*
 * Two fixed transcoding choices, plus the data and cache directories passed to the core.
 */
package uniffi.dalvovio

/**
 * Whether the core transcodes the files of the library.
 */
enum class TranscodePolicy {
    NEVER,
    ALWAYS,
    ;

    companion object
}

data class ProjectDirsOptions(
    var dataDir: kotlin.String,
    var cacheDir: kotlin.String,
) {
    companion object
}
