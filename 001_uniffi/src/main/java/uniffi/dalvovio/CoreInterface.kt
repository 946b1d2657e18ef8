package uniffi.dalvovio

/**
 * The core of the Dalvovio app.
 *
 * In Rust, the methods defined in this interface operate by queueing the action
 * in an internal channel, to be processed asynchronously. In other words, they
 * will return once the action is queued, not once the action is completed.
 */
interface CoreInterface {
    /**
     * Like every method here, this returns once the change is queued, not once it is applied.
     * Reading the models right after the call may still show the old value.
     */
    @Throws(CoreException::class)
    fun setDownloadDirectory(downloadDirectory: kotlin.String)
    
    /**
     * This changes the policy first given in CoreOptions.transcodePolicy while the core is
     * running. Like every method here, it only queues the change.
     */
    @Throws(CoreException::class)
    fun setTranscodePolicy(transcodePolicy: TranscodePolicy)
    
    /**
     * Gets the NodeModel.
     */
    @Throws(CoreException::class)
    fun getNodeModel(): NodeModel
    
    /**
     * Gets the LibraryModel.
     */
    @Throws(CoreException::class)
    fun getLibraryModel(): LibraryModel
    
    /**
     * Adds a library root.
     */
    @Throws(CoreException::class)
    fun addLibraryRoot(name: kotlin.String, path: kotlin.String)
    
    /**
     * Removes a library root.
     */
    @Throws(CoreException::class)
    fun removeLibraryRoot(name: kotlin.String)
    
    /**
     * Scans all library roots for new files.
     */
    @Throws(CoreException::class)
    fun rescanLibrary()
    
    /**
     * Accepting, trusting and denying only queue a decision for the given nodeId. Returning
     * without an error does not mean the decision has already been applied.
     */
    @Throws(CoreException::class)
    fun acceptConnection(nodeId: kotlin.String)
    
    @Throws(CoreException::class)
    fun acceptConnectionAndTrust(nodeId: kotlin.String)
    
    @Throws(CoreException::class)
    fun denyConnection(nodeId: kotlin.String)
    
    /**
     * Closes the connection with a server.
     */
    @Throws(CoreException::class)
    fun closeServer(nodeId: kotlin.String)
    
    /**
     * Closes the connection with a client.
     */
    @Throws(CoreException::class)
    fun closeClient(nodeId: kotlin.String)
    
    /**
     * Connects to a new server.
     */
    @Throws(CoreException::class, kotlin.coroutines.cancellation.CancellationException::class)
    suspend fun connect(nodeId: kotlin.String)
    
    /**
     * Starts a new download of all items in the client index.
     */
    @Throws(CoreException::class)
    fun downloadAll(nodeId: kotlin.String)
    
    /**
     * Starts a new download of the provided paths if they are in the client
     * index.
     */
    @Throws(CoreException::class)
    fun downloadPartial(nodeId: kotlin.String, items: List<DownloadPartialItemModel>)
    
    /**
     * Clear all cached transcodes.
     */
    @Throws(CoreException::class)
    fun resetCaches()
    
    /**
     * Resets the local media database.
     */
    @Throws(CoreException::class)
    fun resetDatabase()
    
    /**
     * This only queues the write, so the file may not exist under the given root when the call
     * returns.
     */
    @Throws(CoreException::class)
    fun writeTestFile(root: kotlin.String)
    
    /**
     * Requests a graceful application shutdown and waits for it to complete.
     */
    @Throws(CoreException::class)
    fun shutdown()
    
    companion object
}
