/*
 * Renders the mobile screenshot scenes, which hold fixed sample data, and checks the texts each
 * must show. Transfer scenes must show jobs in every state. The pre-transfer scene is checked with
 * shared folders and with none. No core is started.
 */
package app.dalvovio

import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.runComposeUiTest
import app.dalvovio.ui.screenshots.MobileHeroScreenshot
import app.dalvovio.ui.screenshots.MobilePreTransferEmptyScreenshot
import app.dalvovio.ui.screenshots.MobilePreTransferScreenshot
import app.dalvovio.ui.screenshots.MobileTransferScreenshot
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ScreenshotsTest {
    // The first rows are transcoding, ready and finished jobs; the in-progress ones close the list.
    private fun ComposeUiTest.assertTransferRows(lastIndex: Int, lastTrack: String, lastProgress: String) {
        // Each state label only has to appear somewhere. Substring matching finds it inside longer
        // status texts, and the label also serves as the assertion message.
        listOf("Transcoding", "Ready, ", "Done, ").forEach { state ->
            assertTrue(onAllNodesWithText(state, substring = true).fetchSemanticsNodes().isNotEmpty(), state)
        }

        // The list is lazy, so the last row is in the semantics tree only after scrolling to it.
        // lastIndex is the job count minus one, for example 54 for 55 files.
        onNode(hasScrollAction()).performScrollToIndex(lastIndex)
        onNodeWithText("foo/bar/$lastTrack.mp3").assertExists()
        onNodeWithText(lastProgress).assertExists()
    }

    @Test
    fun transferShowsFinishedReadyTranscodingAndInProgressFiles() = runComposeUiTest {
        setContent { MobileTransferScreenshot() }
        onNodeWithText("35 of 55 files done").assertExists()
        assertTransferRows(54, "Six", "2.3 MB of 2.8 MB")
    }

    @Test
    fun heroShowsTheTransferToo() = runComposeUiTest {
        setContent { MobileHeroScreenshot() }
        onNodeWithText("37 of 56 files done").assertExists()
        assertTransferRows(55, "Five", "2.3 MB of 4.7 MB")
    }

    @Test
    fun preTransferShowsTheIndexFolders() = runComposeUiTest {
        setContent { MobilePreTransferScreenshot() }
        onNodeWithText("Desktop").assertExists()
        onNodeWithText("Music").assertExists()
        onNodeWithText("Photos").assertExists()
        // The empty-share message belongs only to the scene without index items.
        onNodeWithText("This server shares no files.").assertDoesNotExist()
    }

    @Test
    fun preTransferEmptyShowsThatNothingIsShared() = runComposeUiTest {
        setContent { MobilePreTransferEmptyScreenshot() }
        onNodeWithText("Desktop").assertExists()
        onNodeWithText("This server shares no files.").assertExists()
    }
}
