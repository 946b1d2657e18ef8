/*
 * Exercises Core directly with two nodes in one process: a server sharing a library root, and a
 * client that connects by node id. State is read from getNodeModel snapshots, so any step that
 * depends on the other node polls with await until the model shows it. connectedPair builds the
 * common starting point. Every core goes into cores, so the AfterEach hook shuts them all down
 * even when an assertion fails.
 */
package uniffi.dalvovio

import java.io.File
import java.nio.file.Files
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/**
 * Two nodes on this machine, each with its own data folder, driven through Core.
 */
class CoreTest {
    /**
     * Every core started by the current test, kept for shutdown.
     */
    private val cores = mutableListOf<Core>()

    private fun startCore(): Core {
        val dir = Files.createTempDirectory("dalvovio-core").toString()
        val handler = object : EventHandler {
            override fun onNodeModelSnapshot(model: NodeModel) {}
            override fun onLibraryModelSnapshot(model: LibraryModel) {}
        }
        // Each core gets one fresh temporary folder for both project directories. With transcoding
        // set to NEVER, downloads must be byte copies of the originals.
        val options = CoreOptions(false, false, ProjectDirsOptions(dir, dir), TranscodePolicy.NEVER)
        // start is a suspending call, hence runBlocking. The core is recorded before it is
        // returned.
        return runBlocking { Core.start(handler, options) }.also { cores += it }
    }

    /**
     * Polls every 20 ms for up to 10 seconds. On timeout, check throws an IllegalStateException
     * naming what was awaited.
     */
    private fun await(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out waiting until $what" }
            Thread.sleep(20)
        }
    }

    /** A server with a library root of a few files, and a client connected to it. */
    private fun connectedPair(accept: Boolean = true): Triple<Core, Core, File> {
        val server = startCore()
        val client = startCore()
        val root = Files.createTempDirectory("dalvovio-root").toFile()
        File(root, "album").mkdirs()
        // one.mp3 holds 200000 bytes of a repeating 0..255 pattern. two.mp3 uses a different
        // pattern, so a mixed-up file would fail the byte comparison.
        File(root, "album/one.mp3").writeBytes(ByteArray(200_000) { it.toByte() })
        File(root, "album/two.mp3").writeBytes(ByteArray(3_000) { (it * 7).toByte() })
        File(root, "cover.jpg").writeText("cover")
        server.addLibraryRoot("Music", root.path)
        runBlocking { client.connect(server.getNodeModel().nodeId) }
        val clientId = client.getNodeModel().nodeId
        // The server lists the client under servers, keyed by the client's id, as pending while
        // the request awaits an answer.
        await("the request arrives") { server.getNodeModel().servers[clientId]?.state is ServerStateModel.Pending }
        if (accept) {
            server.acceptConnection(clientId)
            // The client holds one entry, for the server, which turns Accepted once the server
            // accepts.
            await("the index arrives") { client.getNodeModel().clients.values.single().state is ClientStateModel.Accepted }
        }
        return Triple(server, client, root)
    }

    @AfterEach
    fun shutdown() = cores.forEach { it.shutdown() }

    @Test
    fun `a client downloads all files, then a selection, from the node that accepted it`() {
        val (server, client, root) = connectedPair()
        val serverId = server.getNodeModel().nodeId
        // Both !! rely on connectedPair having waited for Accepted.
        val index = client.getNodeModel().clients[serverId]!!.index!!
        assertEquals(listOf("album/one.mp3", "album/two.mp3", "cover.jpg"), index.map { it.path }.sorted())
        // Plain files report their exact size in the index, so two.mp3 shows its 3000 bytes.
        assertEquals(FileSizeModel.Actual(3_000UL), index.single { it.path == "album/two.mp3" }.fileSize)

        val all = Files.createTempDirectory("dalvovio-all").toFile()
        client.setDownloadDirectory(all.path)
        client.downloadAll(serverId)
        // All three jobs, one per index item, must reach Finished before any file is compared.
        await("all jobs finish") {
            client.getNodeModel().clients[serverId]!!.transferJobs.let { jobs ->
                jobs.size == 3 && jobs.all { it.progress is TransferJobProgressModel.Finished }
            }
        }
        for (path in listOf("album/one.mp3", "album/two.mp3", "cover.jpg")) {
            assertEquals(File(root, path).readBytes().toList(), File(all, "Music/$path").readBytes().toList())
        }
        // After the full download, the index marks every item as downloaded.
        assertEquals(true, client.getNodeModel().clients[serverId]!!.index!!.all { it.downloaded })

        val some = Files.createTempDirectory("dalvovio-some").toFile()
        client.setDownloadDirectory(some.path)
        // A partial download names each item by server id, root and path. Only album/two.mp3 is
        // asked for, so the new folder's album holds that file alone and cover.jpg is absent.
        client.downloadPartial(serverId, listOf(DownloadPartialItemModel(serverId, "Music", "album/two.mp3")))
        // Waits until the file reaches its full 3000 bytes.
        await("the selection arrives") { File(some, "Music/album/two.mp3").length() == 3_000L }
        assertEquals(listOf("two.mp3"), File(some, "Music/album").list()!!.toList())
        assertEquals(false, File(some, "Music/cover.jpg").exists())
    }

    @Test
    fun `connecting to an unknown id fails`() {
        val client = startCore()
        // Sixty-four hex characters make a well-formed id that no node has, so connect throws.
        val e = assertThrows<CoreException> { runBlocking { client.connect("ab".repeat(32)) } }
        assertContains(e.message(), "unknown node id")
    }

    @Test
    fun `a denied client ends closed`() {
        val (server, client) = connectedPair(accept = false)
        // connectedPair(accept = false) returns once the request is pending, so the denial has a
        // request to answer.
        server.denyConnection(client.getNodeModel().nodeId)
        await("the answer arrives") { client.getNodeModel().clients.values.single().state is ClientStateModel.Closed }
        // The closed state carries the reason text.
        assertEquals(ClientStateModel.Closed("connection denied"), client.getNodeModel().clients.values.single().state)
    }

    @Test
    fun `downloading without a download folder fails`() {
        val (server, client) = connectedPair()
        // This client was never given a download folder, so downloadAll throws at once.
        val e = assertThrows<CoreException> { client.downloadAll(server.getNodeModel().nodeId) }
        assertContains(e.message(), "no download directory")
    }

    @Test
    fun `a library root name in use is refused, a missing folder too`() {
        val core = startCore()
        val dir = Files.createTempDirectory("dalvovio-root").toString()
        core.addLibraryRoot("Music", dir)
        // A second root with a name in use is refused even for the same folder, and so is a path
        // that does not exist. Neither call adds a root, which leaves only Music.
        assertContains(assertThrows<CoreException> { core.addLibraryRoot("Music", dir) }.message(), "already exists")
        assertContains(assertThrows<CoreException> { core.addLibraryRoot("Other", "$dir/missing") }.message(), "does not exist")
        assertEquals(listOf("Music"), core.getLibraryModel().localRoots.map { it.name })
    }
}
