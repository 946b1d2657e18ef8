/*
 * Builds the cores the app tests need. The client core starts the way the app starts it, through
 * CoreInstance with a custom options provider, while the server core is driven directly. Each core
 * gets its own new temporary directory, and the server also gets a library of generated files.
 * AppSettings is initialised once, on first use of the object, and all tests share it.
 */
package app.dalvovio

import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import uniffi.dalvovio.Core
import uniffi.dalvovio.CoreOptions
import uniffi.dalvovio.EventHandler
import uniffi.dalvovio.LibraryModel
import uniffi.dalvovio.NodeModel
import uniffi.dalvovio.ProjectDirsOptions
import uniffi.dalvovio.ServerStateModel
import uniffi.dalvovio.TranscodePolicy

/**
 * Cores for the tests, each with its own temporary data folder: the app's client core and a
 * "server" core sharing a library of a few generated files.
 */
object TestCores {
    val context = PlatformAppContext()

    init {
        AppSettings.init(context, "dalvovio-mobile-test")
    }

    /**
     * Gives a new directory on every call; nothing here deletes them.
     */
    fun tempDir(): File = Files.createTempDirectory("dalvovio-test").toFile()

    /**
     * One directory serves as both project folders. The transcode policy is the first constant in
     * declaration order.
     */
    private fun options(dir: File) =
        CoreOptions(true, false, ProjectDirsOptions(dir.path, dir.path), TranscodePolicy.entries.first())

    /**
     * The app's core, with a fresh download folder set in AppSettings.
     */
    fun startClient(dataDir: File = tempDir()): CoreInstance {
        // The download folder is set before the core starts and is replaced on each call, so the
        // newest client decides where downloads go.
        AppSettings.setDownloadDirectory(tempDir().path)
        return runBlocking {
            CoreInstance.start(context, AppSettings, object : ICoreProvider {
                override fun getOptions(platformAppContext: PlatformAppContext, appSettings: AppSettings) = options(dataDir)
            })
        }
    }

    class Server : EventHandler {
        /**
         * Written from the core's event callbacks and read on the test thread by pendingClient,
         * hence volatile.
         */
        @Volatile
        var node: NodeModel? = null
        /**
         * The core gets this Server as its handler while the object is still being constructed, so
         * snapshots may arrive before the library root is added.
         */
        val core: Core = runBlocking { Core.start(this@Server, options(tempDir())) }
        val id: String = core.getNodeModel().nodeId

        init {
            val library = tempDir()
            // Each file's bytes count up from 0 and wrap, so the contents are not all zero and
            // each size is exact.
            mapOf("Music/a/one.bin" to 3000, "Music/a/two.bin" to 2000, "Music/b/three.bin" to 1000, "Music/four.bin" to 500)
                .forEach { (path, size) -> File(library, path).apply { parentFile.mkdirs() }.writeBytes(ByteArray(size) { it.toByte() }) }
            // Only the Music folder becomes a root, so index paths are relative to it, such as
            // a/one.bin.
            core.addLibraryRoot("Music", File(library, "Music").path)
        }

        override fun onNodeModelSnapshot(model: NodeModel) {
            node = model
        }

        override fun onLibraryModelSnapshot(model: LibraryModel) {}

        /**
         * The node id of a client asking to connect, if any.
         */
        fun pendingClient(): String? =
            node?.servers?.values?.firstOrNull { it.state is ServerStateModel.Pending }?.nodeId
    }
}
