package uniffi.dalvovio

/**
 * Local library root model provided to the frontend.
 */
data class LibraryRootModel (
        var `name`: kotlin.String, 
        var `path`: kotlin.String, 
        var `numFiles`: kotlin.ULong
) {
    /**
     * The empty companion allows extensions. `numFiles` is an unsigned ULong, so it is never
     * negative.
     */
    companion object
}
