/*
 * Declares the operations a core object offers, mostly keyed by a node id string. Every method may
 * throw CoreException, and only connect suspends, so it alone needs a coroutine.
 */
package uniffi.dalvovio

import java.util.concurrent.CancellationException

interface CoreInterface {
    /**
     * Cancelling the calling coroutine ends this call with CancellationException, which is listed
     * so Java callers can catch it.
     */
    @Throws(CoreException::class, CancellationException::class)
    suspend fun `connect`(`nodeId`: String)

    @Throws(CoreException::class)
    fun `acceptConnection`(`nodeId`: String)

    @Throws(CoreException::class)
    fun `acceptConnectionAndTrust`(`nodeId`: String)

    @Throws(CoreException::class)
    fun `denyConnection`(`nodeId`: String)

    @Throws(CoreException::class)
    fun `closeClient`(`nodeId`: String)

    @Throws(CoreException::class)
    fun `closeServer`(`nodeId`: String)

    @Throws(CoreException::class)
    fun `getNodeModel`(): `NodeModel`

    @Throws(CoreException::class)
    fun `getLibraryModel`(): `LibraryModel`

    @Throws(CoreException::class)
    fun `addLibraryRoot`(`name`: String, `path`: String)

    @Throws(CoreException::class)
    fun `removeLibraryRoot`(`name`: String)

    @Throws(CoreException::class)
    fun `rescanLibrary`()

    @Throws(CoreException::class)
    fun `setTranscodePolicy`(`transcodePolicy`: TranscodePolicy)

    @Throws(CoreException::class)
    fun `downloadAll`(`nodeId`: String, `downloadDirectory`: String)

    /**
     * Unlike downloadAll, this takes an explicit item list along with the node id and directory.
     */
    @Throws(CoreException::class)
    fun `downloadPartial`(`nodeId`: String, `items`: List<`DownloadPartialItemModel`>, `downloadDirectory`: String)

    @Throws(CoreException::class)
    fun `shutdown`()

    @Throws(CoreException::class)
    fun `resetDatabase`()

    /**
     * The empty companion object lets extension functions be attached to the interface type.
     */
    companion object
}
