/*
 * Fixed index data for the browsing screenshots. Every item carries SCREENSHOT_NODE_ID and an
 * Actual size, so sizes always show as exact.
 */
package app.dalvovio.ui.screenshots

import app.dalvovio.SCREENSHOT_NODE_ID
import app.dalvovio.screenshotTracks
import uniffi.dalvovio.FileSizeModel
import uniffi.dalvovio.IndexItemModel

// The index the pre-transfer screenshots browse: the albums of the transfer screenshot, one more
// album and two folders of photos; the first two tracks are already downloaded.
private fun screenshotIndexItem(root: String, path: String, size: ULong, downloaded: Boolean = false) =
    IndexItemModel(
        nodeId = SCREENSHOT_NODE_ID,
        root = root,
        path = path,
        fileSize = FileSizeModel.Actual(size),
        downloaded = downloaded,
    )

/**
 * Each entry of screenshotTracks is split into a path and a size under the root Music. Indices 0
 * and 1 are marked downloaded, so their folder mixes downloaded and undownloaded files.
 */
val screenshotIndex: List<IndexItemModel> = screenshotTracks.mapIndexed { i, (path, size) ->
    screenshotIndexItem("Music", path, size, downloaded = i < 2)
} + listOf(
    screenshotIndexItem("Music", "Velvet Static/01 Neon Rain.mp3", 9_437_184uL),
    screenshotIndexItem("Music", "Velvet Static/02 Slow Signal.mp3", 11_010_048uL),
    screenshotIndexItem("Photos", "2024 Lisbon/IMG_2041.jpg", 4_718_592uL),
    screenshotIndexItem("Photos", "2024 Lisbon/IMG_2042.jpg", 5_033_165uL),
    screenshotIndexItem("Photos", "2024 Lisbon/IMG_2057.jpg", 3_984_589uL),
    screenshotIndexItem("Photos", "2025 Alps/DSC_0113.jpg", 6_291_456uL),
    screenshotIndexItem("Photos", "2025 Alps/DSC_0128.jpg", 5_767_168uL),
)

/**
 * An index with no items. Passed to buildTree, it gives only the top folder, with no children.
 */
val emptyScreenshotIndex: List<IndexItemModel> = emptyList()
