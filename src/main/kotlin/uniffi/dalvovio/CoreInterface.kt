/*
 * Declares the operations a core object offers: accepting, denying, trusting and closing
 * connections to nodes named by string ids, managing library roots and rescans, cleaning up and
 * prioritizing transcodes, downloading, reading the library and node models, resetting state and
 * shutting down. Every method declares CoreException, and connect is the only suspending call.
 */
package uniffi.dalvovio

@Suppress("NAME_SHADOWING")
interface
CoreInterface {
    
    // @Throws puts CoreException in each method's JVM throws clause, so Java callers see it as a
    // checked exception that they must catch or declare.
    @Throws(CoreException::class)
    fun `acceptConnection`(`nodeId`: kotlin.String)
    
    @Throws(CoreException::class)
    fun `acceptConnectionAndTrust`(`nodeId`: kotlin.String)
    
    @Throws(CoreException::class)
    fun `addLibraryRoot`(`name`: kotlin.String, `path`: kotlin.String)
    
    @Throws(CoreException::class)
    fun `closeClient`(`nodeId`: kotlin.String)
    
    @Throws(CoreException::class)
    fun `closeServer`(`nodeId`: kotlin.String)
    
    // This must be called from a coroutine. If that coroutine is cancelled, the cancellation can
    // surface here as CancellationException, which is declared alongside CoreException.
    @Throws(CoreException::class, kotlin.coroutines.cancellation.CancellationException::class)
    suspend fun `connect`(`nodeId`: kotlin.String)
    
    @Throws(CoreException::class)
    fun `deleteAllTranscodes`()
    
    @Throws(CoreException::class)
    fun `deleteUnusedTranscodes`()
    
    @Throws(CoreException::class)
    fun `denyConnection`(`nodeId`: kotlin.String)
    
    @Throws(CoreException::class)
    fun `downloadAll`(`nodeId`: kotlin.String)
    
    @Throws(CoreException::class)
    fun `downloadPartial`(`nodeId`: kotlin.String, `items`: List<DownloadPartialItemModel>)
    
    @Throws(CoreException::class)
    fun `getLibraryModel`(): LibraryModel
    
    @Throws(CoreException::class)
    fun `getNodeModel`(): NodeModel
    
    @Throws(CoreException::class)
    fun `prioritizeTranscodes`(`paths`: List<kotlin.String>)
    
    @Throws(CoreException::class)
    fun `removeLibraryRoot`(`name`: kotlin.String)
    
    @Throws(CoreException::class)
    fun `rescanLibrary`()
    
    @Throws(CoreException::class)
    fun `resetCaches`()
    
    @Throws(CoreException::class)
    fun `resetDatabase`()
    
    @Throws(CoreException::class)
    fun `setDownloadDirectory`(`downloadDirectory`: kotlin.String)
    
    @Throws(CoreException::class)
    fun `setTranscodePolicy`(`transcodePolicy`: TranscodePolicy)
    
    @Throws(CoreException::class)
    fun `shutdown`()
    
    @Throws(CoreException::class)
    fun `trustNode`(`nodeId`: kotlin.String)
    
    @Throws(CoreException::class)
    fun `untrustNode`(`nodeId`: kotlin.String)
    
    @Throws(CoreException::class)
    fun `writeTestFile`(`root`: kotlin.String)
    
    // The companion is empty and gives callers a receiver for extension functions written on
    // CoreInterface.Companion.
    companion object
    
}
