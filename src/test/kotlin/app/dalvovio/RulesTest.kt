package app.dalvovio

import app.dalvovio.ui.screens.Disconnected
import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.RowState
import app.dalvovio.ui.screens.Waiting
import app.dalvovio.ui.screens.buildTree
import app.dalvovio.ui.screens.getNodeState
import app.dalvovio.ui.screens.onSelectRecursive
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.ClientStateModel
import uniffi.dalvovio.FileSizeModel
import uniffi.dalvovio.IndexItemModel

class RulesTest {
    private fun item(path: String, downloaded: Boolean = false) =
        IndexItemModel("n", "Music", path, FileSizeModel.Actual(10uL), downloaded)

    @Test
    fun folderStateFollowsItsFiles() {
        val done = item("a/done.mp3", downloaded = true)
        val one = item("a/one.mp3")
        val two = item("a/sub/two.mp3")
        val folder = buildTree("Server", listOf(done, one, two)).children.single().children.single()
        val selected = mutableSetOf<IndexItemModel>()
        val state = { getNodeState(folder, selected::contains) }

        assertEquals(listOf("sub", "done.mp3", "one.mp3"), folder.children.map { it.name })
        assertEquals(RowState.DownloadedOrNone, state())
        selected += one
        assertEquals(RowState.Indeterminate, state())
        selected += two
        assertEquals(RowState.DownloadedOrSelected, state())
        selected += done
        assertEquals(RowState.Selected, state())
        assertEquals(RowState.Downloaded, getNodeState(buildTree("S", listOf(done))) { false })
        assertEquals(null, getNodeState(buildTree("S", emptyList()), selected::contains))
    }

    @Test
    fun selectingAFolderSkipsDownloadedFiles() {
        val done = item("done.mp3", downloaded = true)
        val new = item("new.mp3")
        val tree = buildTree("Server", listOf(done, new))
        val selected = mutableSetOf<IndexItemModel>()
        val onSelect = { it: IndexItemModel, select: Boolean -> if (select) selected += it else selected -= it; Unit }

        onSelectRecursive(tree, onSelect, true)
        assertEquals(setOf(new), selected)
        selected += done
        onSelectRecursive(tree, onSelect, false)
        assertEquals(emptySet<IndexItemModel>(), selected)
    }

    @Test
    fun clientStateLeadsToItsScreen() {
        fun client(state: ClientStateModel) = ClientModel("Desktop", "id", 0uL, state, "direct", null, null, emptyList())
        assertEquals(Waiting("id"), getScreenModelForClientModel("id", client(ClientStateModel.Pending)))
        assertEquals(PreTransfer("id"), getScreenModelForClientModel("id", client(ClientStateModel.Accepted)))
        assertEquals(Disconnected("id"), getScreenModelForClientModel("id", client(ClientStateModel.Closed("denied"))))
        assertEquals(Waiting("id"), getScreenModelForClientModel("id", null))
    }

    @Test
    fun sizesAreFormattedInDecimalUnits() {
        assertEquals("999 B", formatSize(999uL, false, 1))
        assertEquals("1.5 kB", formatSize(1500uL, false, 1))
        assertEquals("~2 MB", formatSize(2_400_000uL, true, 0))
        assertEquals("3.20 GB", formatSize(3_200_000_000uL, false, 2))
    }
}
