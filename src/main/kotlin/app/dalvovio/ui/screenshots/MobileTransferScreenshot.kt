/*
 * Renders the transfer screen filled with mock data for a phone screenshot. A list of transfer
 * jobs in several progress states is built during composition and wrapped in a mock client model.
 * TransferScreen then draws that model, and every callback passed to it is an empty lambda.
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
fun MobileTransferScreenshot() {
    // make list of jobs
    val jobs = buildList {
        // completed and pending jobs
        repeat(7) {
            // Each of the 7 passes adds seven jobs: one transcoding, one ready and five finished.
            // That gives 49 jobs ahead of the in-progress ones.
            add(
                mockTransferJobModel(
                    progress = mockTransferJobProgressModelTranscoding()
                )
            )
            add(
                mockTransferJobModel(
                    progress = mockTransferJobProgressModelReady()
                )
            )
            add(
                mockTransferJobModel(
                    progress = mockTransferJobProgressModelFinished()
                )
            )
            add(
                mockTransferJobModel(
                    progress = mockTransferJobProgressModelFinished()
                )
            )
            add(
                mockTransferJobModel(
                    progress = mockTransferJobProgressModelFinished()
                )
            )
            add(
                mockTransferJobModel(
                    progress = mockTransferJobProgressModelFinished()
                )
            )
            add(
                mockTransferJobModel(
                    progress = mockTransferJobProgressModelFinished()
                )
            )
        }

        // in-progress jobs
        listOf(
            Pair("One", Pair(1.2, 2.3)),
            Pair("Two", Pair(0.6, 3.4)),
            Pair("Three", Pair(3.2, 4.5)),
            Pair("Four", Pair(2.3, 3.6)),
            Pair("Five", Pair(2.3, 4.7)),
            Pair("Six", Pair(2.3, 2.8)),
        ).forEach { pair ->
            add(
                mockTransferJobModel(
                    fileRoot = "Favorites",
                    fileRelPath = "foo/bar/${pair.first}.mp3",
                    fileSize = (pair.second.second * 1_000_000).toULong(),
                    progress = mockTransferJobProgressModelInProgress(
                        offset = (pair.second.first * 1_000_000).toULong(),
                    ),
                )
            )
        }
    }

    // The model holds 55 jobs: 49 from the loop plus six in progress. Each in-progress pair is
    // multiplied by 1_000_000 and truncated to ULong, so "One" gets an offset of about 1,200,000
    // out of a fileSize of about 2,300,000, at foo/bar/One.mp3 under the Favorites root.
    TransferScreen(
        snackbarHost = {},
        onShowNodeStatus = {},
        model = mockClientModel(jobs),
        onPopBack = {},
    )
}
