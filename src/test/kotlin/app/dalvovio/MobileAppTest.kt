/*
 * Drives the real App composable through Compose UI tests, with the app wired to a client core
 * from TestCores and a separate server core in the role of the remote node. Each test clicks and
 * types as a user would, and polls for on-screen text with waitForText. Accepting or denying is
 * done through the server's own core once pendingClient reports the request. The server's library
 * is four files of 3000, 2000, 1000 and 500 bytes, so the screens count 4 files and 7 kB. Each
 * test ends by shutting down the cores it started.
 */
package app.dalvovio

import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.v2.runComposeUiTest
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The mobile program as a user drives it, against a real client core and a server core.
 */
class MobileAppTest {
    /**
     * Polls the semantics tree for up to 20 seconds until at least one node shows the text. With
     * substring true, a part of a longer text is enough, which the accept prompt needs.
     */
    private fun ComposeUiTest.waitForText(text: String, substring: Boolean = false) =
        waitUntil(timeoutMillis = 20_000) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }

    /**
     * AppSettings is the same object TestCores initialises, so the download folder set by
     * startClient is the one the app writes to.
     */
    private fun ComposeUiTest.startApp(client: CoreInstance) =
        setContent { App(TestCores.context, PlatformActivityContext(), client, AppSettings) }

    /**
     * Assumes that exactly one node on screen takes text input, since onNode fails on none or
     * several. The field is cleared first so that text already in it does not join the new id.
     */
    private fun ComposeUiTest.connectManually(nodeId: String) {
        onNodeWithText("Enter node ID").performClick()
        onNode(hasSetTextAction()).performTextClearance()
        onNode(hasSetTextAction()).performTextInput(nodeId)
        onNodeWithText("Connect").performClick()
    }

    /**
     * The client must first reach its waiting screen. Then the server's latest node snapshot,
     * which pendingClient reads, must list the client as pending; only then does acceptConnection
     * have an id to accept.
     */
    private fun ComposeUiTest.accept(server: TestCores.Server) {
        waitForText("to accept the connection", substring = true)
        waitUntil(timeoutMillis = 20_000) { server.pendingClient() != null }
        server.core.acceptConnection(server.pendingClient()!!)
    }

    @Test
    fun connectManuallyBrowseSelectAndDownload() = runComposeUiTest {
        val server = TestCores.Server()
        val client = TestCores.startClient()
        startApp(client)

        // Sixty-four zeros make a well-formed id that no node has, so this attempt must fail with
        // the unknown-id message and leave the field on screen for the real id.
        connectManually("0".repeat(64))
        waitForText("unknown node id", substring = true)
        onNode(hasSetTextAction()).performTextClearance()
        onNode(hasSetTextAction()).performTextInput(server.id)
        onNodeWithText("Connect").performClick()
        accept(server)

        // Seven kB is the four files together: 3000 + 2000 + 1000 + 500 = 6500 bytes.
        waitForText("Download everything (4 files, 7 kB)")
        onNodeWithText("Music").performClick()
        onNodeWithText("a").performClick()
        onNodeWithContentDescription("Select one.bin").performClick()
        // one.bin alone is 3000 bytes, or 3 kB. Selecting folder b, which holds only three.bin of
        // 1000 bytes, then makes 2 files and 4 kB.
        onNodeWithText("Download selected (1 files, 3 kB)").assertExists()
        onNodeWithContentDescription("Back").performClick()
        onNodeWithContentDescription("Select b").performClick()
        onNodeWithText("Download selected (2 files, 4 kB)").performClick()

        waitForText("2 of 2 files done")
        // Files land under the download folder by library root name and then by their path in the
        // root. four.bin was not selected, so it must be absent.
        val downloads = File(AppSettings.downloadDirectoryFlow.value!!, "Music")
        assertEquals(3000L, File(downloads, "a/one.bin").length())
        assertEquals(1000L, File(downloads, "b/three.bin").length())
        assertTrue(!File(downloads, "four.bin").exists())
        client.instance.shutdown()
        server.core.shutdown()
    }

    @Test
    fun recentServerConnectsAndDownloadsAll() = runComposeUiTest {
        val server = TestCores.Server()
        val client = TestCores.startClient()
        // Connecting once and closing puts the server among the client's recent servers, so Home
        // lists its id with a Connect button at start.
        runBlocking { client.instance.connect(server.id) }
        client.instance.closeClient(server.id)
        startApp(client)

        waitForText(server.id)
        // Also requiring a click action picks out the button rather than a plain text node reading
        // Connect.
        onNode(hasText("Connect") and hasClickAction()).performClick()
        accept(server)
        waitForText("Download everything (4 files, 7 kB)")
        onNodeWithText("Download everything (4 files, 7 kB)").performClick()

        waitForText("4 of 4 files done")
        // four.bin lies directly under Music in the library, so it lands at Music/four.bin with
        // its 500 bytes.
        assertEquals(500L, File(AppSettings.downloadDirectoryFlow.value!!, "Music/four.bin").length())

        // Back from the transfer to the server's files, and back again to Home, which stays below.
        onNodeWithContentDescription("Back").performClick()
        onNodeWithContentDescription("Back").performClick()
        waitForText("Enter node ID")
        client.instance.shutdown()
        server.core.shutdown()
    }

    @Test
    fun deniedConnectionShowsDisconnectedAndReconnects() = runComposeUiTest {
        val server = TestCores.Server()
        val client = TestCores.startClient()
        startApp(client)

        connectManually(server.id)
        waitForText("to accept the connection", substring = true)
        waitUntil(timeoutMillis = 20_000) { server.pendingClient() != null }
        // Denying the pending request closes the connection, which the app shows as its
        // disconnected screen.
        server.core.denyConnection(server.pendingClient()!!)
        waitForText("The connection was closed")

        // Reconnect sends a new request, which needs a fresh acceptance from the server.
        onNodeWithText("Reconnect").performClick()
        accept(server)
        waitForText("Download everything (4 files, 7 kB)")
        client.instance.shutdown()
        server.core.shutdown()
    }

    @Test
    fun nodeStatusSheetAndAboutDialog() = runComposeUiTest {
        val client = TestCores.startClient()
        startApp(client)

        onNodeWithContentDescription("Node status").performClick()
        // The sheet shows the client's own node id, read from the core's current node state.
        waitForText(client.nodeState.value.nodeId)
        onNodeWithText("Servers").assertExists()
        onNodeWithText("About").performClick()
        waitForText("About Dalvovio")
        onNodeWithText("Close").performClick()
        onNodeWithText("About Dalvovio").assertDoesNotExist()
        client.instance.shutdown()
    }
}
