/*
 * Builds a fixed mock client whose transfer list holds jobs in several progress states, then
 * renders the transfer screen from it with no-op callbacks. The list order decides what the screen
 * shows: first the repeated batches, then the six in-progress jobs at the end.
 */
package app.dalvovio.ui.screenshots

import androidx.compose.runtime.Composable

import app.dalvovio.mockClientModel
import app.dalvovio.mockTransferJobModel
import app.dalvovio.mockTransferJobProgressModelFinished
import app.dalvovio.mockTransferJobProgressModelInProgress
import app.dalvovio.mockTransferJobProgressModelReady
import app.dalvovio.mockTransferJobProgressModelTranscoding
import app.dalvovio.ui.screens.TransferScreen

@Composable
fun MobileTransferScreenshot(
) {
    val client = mockClientModel(
        buildList {
            // Each of the seven rounds adds one transcoding, one ready and five finished jobs, so
            // this block yields 49 jobs, 35 of them finished.
            repeat(7) {
                add(mockTransferJobModel(
                    progress = mockTransferJobProgressModelTranscoding(),
                ))
                add(mockTransferJobModel(
                    progress = mockTransferJobProgressModelReady(),
                ))
                add(mockTransferJobModel(
                    progress = mockTransferJobProgressModelFinished(),
                ))
                add(mockTransferJobModel(
                    progress = mockTransferJobProgressModelFinished(),
                ))
                add(mockTransferJobModel(
                    progress = mockTransferJobProgressModelFinished(),
                ))
                add(mockTransferJobModel(
                    progress = mockTransferJobProgressModelFinished(),
                ))
                add(mockTransferJobModel(
                    progress = mockTransferJobProgressModelFinished(),
                ))
            }

            // Each pair reads as name to (bytes done, file size), both in millions of bytes.
            listOf(
                "One" to (1.2 to 2.3),
                "Two" to (0.6 to 3.4),
                "Three" to (3.2 to 4.5),
                "Four" to (2.3 to 3.6),
                "Five" to (2.3 to 4.7),
                "Six" to (2.3 to 2.8),
            ).forEach {
                // For "Two", about 600,000 of 3,400,000 bytes are done; the Double-to-ULong
                // conversion drops any fraction.
                add(mockTransferJobModel(
                    collectionName = "Favorites",
                    trackPath = "foo/bar/${it.first}.mp3",

                    fileSize = (it.second.second * 1000_000).toULong(),
                    progress = mockTransferJobProgressModelInProgress(
                        bytes = (it.second.first * 1000_000).toULong(),
                    ),
                ))
            }
        }
    )

    // Both callbacks do nothing, so tapping exit or about leaves the screen unchanged.
    TransferScreen(
        client = client,
        onExit = {},
        onOpenAbout = {}
    )
}
