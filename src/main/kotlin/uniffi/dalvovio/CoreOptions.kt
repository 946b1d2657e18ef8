package uniffi.dalvovio

/**
 * transcodePolicy is only the starting value; setTranscodePolicy can replace it later.
 */
data class CoreOptions (
    /**
     * Sets up logging.
     */
    var initLogging: kotlin.Boolean, 
    /**
     * If true, stores data in memory instead of on disk.
     */
    var inMemory: kotlin.Boolean, 
    /**
     * Local data paths (db, cache, etc.). If null, defaults to OS-specific
     * app dirs.
     */
    var projectDirs: ProjectDirsOptions?, 
    /**
     * Server transcode policy.
     */
    var transcodePolicy: TranscodePolicy
) {
    companion object
}
