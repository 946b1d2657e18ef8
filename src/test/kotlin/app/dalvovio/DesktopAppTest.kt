/*
 * Drives the whole desktop UI against a real core in a temporary directory, with extra bare cores
 * acting as peers. Each desktop core is started through CoreInstance.start, with its data
 * redirected to a temporary folder and its settings stored under a name unique to the run. Every
 * core started goes into started, so cleanUp can shut them all down and then clear the settings.
 * Folder dialogs are answered by writing a path to the file named by ZENITY_TEST_ANSWER before the
 * dialog opens.
 */
package app.dalvovio

import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.runComposeUiTest
import app.dalvovio.ui.DesktopApp
import com.russhwolf.settings.PreferencesSettings
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.io.File
import java.nio.file.Files
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import uniffi.dalvovio.ClientStateModel
import uniffi.dalvovio.Core
import uniffi.dalvovio.CoreOptions
import uniffi.dalvovio.EventHandler
import uniffi.dalvovio.LibraryModel
import uniffi.dalvovio.NodeModel
import uniffi.dalvovio.ProjectDirsOptions
import uniffi.dalvovio.TranscodePolicy

/**
 * The desktop program's jobs, through DesktopApp with a running core.
 */
class DesktopAppTest {
    /**
     * nanoTime gives each test instance its own settings store, so one test never sees another's
     * saved settings.
     */
    private val settingsName = "dalvovio-test-${System.nanoTime()}"
    private val dataDir = Files.createTempDirectory("dalvovio-desktop").toString()
    /**
     * Keeps the default options but points both the data and cache directories at dataDir.
     */
    private val provider = object : ICoreProvider {
        override fun getOptions(platformAppContext: PlatformAppContext, appSettings: AppSettings) =
            super.getOptions(platformAppContext, appSettings).copy(projectDirs = ProjectDirsOptions(dataDir, dataDir))
    }
    /**
     * File rejects a null path, so the ZENITY_TEST_ANSWER variable must be set before the class is
     * constructed.
     */
    private val zenityAnswer = File(System.getenv("ZENITY_TEST_ANSWER"))
    private val started = mutableListOf<Core>()

    private fun startDesktop(): CoreInstance {
        // init runs before start, because start reads its settings through AppSettings.
        AppSettings.init(PlatformAppContext(), settingsName)
        // Recorded immediately, so cleanUp shuts the core down even if the test fails later.
        return runBlocking { CoreInstance.start(PlatformAppContext(), AppSettings, provider) }.also { started += it.instance }
    }

    private fun startPeer(): Core {
        val dir = Files.createTempDirectory("dalvovio-peer").toString()
        // The peer's handler ignores snapshots; tests read a peer's state by polling getNodeModel
        // instead.
        val handler = object : EventHandler {
            override fun onNodeModelSnapshot(model: NodeModel) {}
            override fun onLibraryModelSnapshot(model: LibraryModel) {}
        }
        return runBlocking { Core.start(handler, CoreOptions(false, false, ProjectDirsOptions(dir, dir), TranscodePolicy.NEVER)) }
            .also { started += it }
    }

    private fun ComposeUiTest.showDesktop(): CoreInstance {
        val coreInstance = startDesktop()
        setContent { DesktopApp(PlatformAppContext(), PlatformActivityContext(), coreInstance) }
        return coreInstance
    }

    /**
     * Waits up to 10 seconds for any node whose text contains text. Substring matching lets "Tunes
     * (2)" match inside a longer label.
     */
    private fun ComposeUiTest.awaitText(text: String) = waitUntil(timeoutMillis = 10_000) {
        onAllNodesWithTextCount(text) > 0
    }

    private fun ComposeUiTest.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text, substring = true)).fetchSemanticsNodes().size

    /** Answers the next folder dialog with this folder. */
    private fun pickNext(folder: File) {
        // mkdirs makes sure the answer file's folder exists before the write.
        zenityAnswer.parentFile.mkdirs()
        zenityAnswer.writeText(folder.path)
    }

    @AfterEach
    fun cleanUp() {
        // runCatching keeps one failing shutdown from skipping the rest. For example, the
        // transcode test shuts its first core down itself.
        started.forEach { runCatching { it.shutdown() } }
        zenityAnswer.delete()
        // Clears the preferences node, so saved settings do not carry over to later runs.
        PreferencesSettings.Factory().create(settingsName).clear()
    }

    @Test
    fun `the node id shows and is copied`() = runComposeUiTest {
        // The core's own node id must show as text, and Copy must put exactly that id on the
        // system clipboard.
        val nodeId = showDesktop().nodeState.value.nodeId
        onNodeWithText(nodeId).assertExists()
        onNodeWithContentDescription("Copy").performClick()
        // Lets the click's clipboard write finish before the clipboard is read.
        waitForIdle()
        assertEquals(nodeId, Toolkit.getDefaultToolkit().systemClipboard.getData(DataFlavor.stringFlavor))
    }

    @Test
    fun `a library folder is added with a checked name, rescanned and removed`() = runComposeUiTest {
        showDesktop()
        // The folder is named My Music so the add dialog can suggest that name.
        val folder = Files.createTempDirectory("dalvovio-lib").resolve("My Music").toFile().apply { mkdirs() }
        File(folder, "a.mp3").writeText("a")
        File(folder, "b.mp3").writeText("b")
        pickNext(folder)
        onNodeWithContentDescription("Add folder").performClick()
        awaitText("Add folder")
        val nameField = onNode(hasSetTextAction())
        // The name field defaults to the picked folder's name.
        nameField.assertTextContains("My Music")
        nameField.performTextReplacement("")
        // An empty name disables Add, and a name containing a slash gets a message.
        onNodeWithText("Add").assertIsNotEnabled()
        nameField.performTextReplacement("My/Music")
        onNodeWithText("Name contains invalid characters.").assertExists()
        nameField.performTextReplacement("Tunes")
        onNodeWithText("Add").performClick()
        // A count of 2 shows that the scan picked up both files.
        awaitText("Tunes (2)")

        pickNext(folder)
        onNodeWithText("Add folder").performClick()
        awaitText("Name")
        // Name clashes ignore case: "tunes" collides with "Tunes".
        onNode(hasSetTextAction()).performTextReplacement("tunes")
        onNodeWithText("Name is in use.").assertExists()
        onNodeWithText("Cancel").performClick()

        File(folder, "c.mp3").writeText("c")
        onNodeWithText("Rescan").performClick()
        // The third file shows only after Rescan, when the count moves from 2 to 3.
        awaitText("Tunes (3)")

        onNodeWithContentDescription("Remove folder").performClick()
        onNodeWithText("Remove").performClick()
        // The folder counts as removed once no text anywhere contains "Tunes".
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithTextCount("Tunes") == 0 }
    }

    @Test
    fun `an error from the core shows in a snackbar`() = runComposeUiTest {
        showDesktop()
        val folder = Files.createTempDirectory("dalvovio-gone").toFile()
        pickNext(folder)
        onNodeWithContentDescription("Add folder").performClick()
        awaitText("Add folder")
        // Deleting the folder after picking it but before Add makes the core fail, and its error
        // text must reach the snackbar.
        folder.delete()
        onNodeWithText("Add").performClick()
        awaitText("folder does not exist")
    }

    @Test
    fun `the transcode policy changes and stays after a restart`() = runComposeUiTest {
        val coreInstance = showDesktop()
        onNodeWithText("Always").performClick()
        // Waits for the core's library state, not just the UI, to report ALWAYS.
        waitUntil(timeoutMillis = 10_000) { coreInstance.libraryState.value.transcodePolicy == TranscodePolicy.ALWAYS }
        assertEquals(TranscodePolicy.ALWAYS, AppSettings.transcodePolicy)
        coreInstance.instance.shutdown()
        // A new core started from the same settings must come up with ALWAYS, so the policy is
        // read back from the settings at start.
        assertEquals(TranscodePolicy.ALWAYS, startDesktop().libraryState.value.transcodePolicy)
    }

    @Test
    fun `connection requests are accepted, denied, and a trusted node comes in at once`() = runComposeUiTest {
        val desktopId = showDesktop().nodeState.value.nodeId
        // connect asks the desktop for a connection. stateOf reads the peer's own view of that
        // connection, which is null until it appears.
        fun connect(peer: Core) = runBlocking { peer.connect(desktopId) }
        fun stateOf(peer: Core) = peer.getNodeModel().clients[desktopId]?.state

        val accepted = startPeer().also(::connect)
        // Deny shows once the desktop displays the request, so it marks that the request has
        // arrived.
        awaitText("Deny")
        onNodeWithText("Accept").performClick()
        waitUntil(timeoutMillis = 10_000) { stateOf(accepted) == ClientStateModel.Accepted }

        val denied = startPeer().also(::connect)
        awaitText("Deny")
        onNodeWithText("Deny").performClick()
        // Denying closes the connection as seen from the peer, with or without an error text.
        waitUntil(timeoutMillis = 10_000) { stateOf(denied) is ClientStateModel.Closed }

        val trusted = startPeer().also(::connect)
        awaitText("Deny")
        onNodeWithText("Accept and trust").performClick()
        waitUntil(timeoutMillis = 10_000) { stateOf(trusted) == ClientStateModel.Accepted }
        // After closing, the trusted peer connects again and must reach Accepted with no click,
        // because the desktop now trusts it.
        trusted.closeClient(desktopId)
        connect(trusted)
        waitUntil(timeoutMillis = 10_000) { stateOf(trusted) == ClientStateModel.Accepted }
    }
}
