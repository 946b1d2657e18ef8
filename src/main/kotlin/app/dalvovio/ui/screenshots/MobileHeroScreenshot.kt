/*
 * Builds a fixed mock client model holding a long list of transfer jobs in mixed progress states
 * and renders it through TransferScreen for a mobile hero screenshot. The list is rebuilt by
 * buildList on every composition and passed in as the model.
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
fun MobileHeroScreenshot() {
    val model = mockClientModel(buildList {
        // Each of the 7 rounds adds one transcoding, one ready and five finished jobs, giving 49
        // jobs before the entries below.
        repeat(7) {
            add(
                mockTransferJobModel(
                    progress = mockTransferJobProgressModelTranscoding(),
                )
            )
            add(
                mockTransferJobModel(
                    progress = mockTransferJobProgressModelReady(),
                )
            )
            for (i in 0 until 5) {
                add(
                    mockTransferJobModel(
                        progress = mockTransferJobProgressModelFinished(),
                    )
                )
            }
        }

        // These two extra finished jobs bring the count to 51.
        add(
            mockTransferJobModel(
                progress = mockTransferJobProgressModelFinished(),
            )
        )
        add(
            mockTransferJobModel(
                progress = mockTransferJobProgressModelFinished(),
            )
        )

        // name to (transferred MB, total MB)
        val inProgress = listOf(
            "One" to (1.2 to 2.3),
            "Two" to (0.6 to 3.4),
            "Three" to (3.2 to 4.5),
            "Four" to (2.3 to 3.6),
            "Five" to (2.3 to 4.7),
        )
        inProgress.forEach { inProgressJob ->
            val name = inProgressJob.first
            val (transferred, size) = inProgressJob.second

            // For example, "One" becomes a 2.3 MB file with 1.2 MB sent: scaling by a million and
            // toULong, which drops any fraction, gives about 2,300,000 and 1,200,000.
            add(
                mockTransferJobModel(
                    "Favorites",
                    "foo/bar/$name.mp3",
                    (size * 1_000_000.0).toULong(),
                    mockTransferJobProgressModelInProgress((transferred * 1_000_000.0).toULong()),
                )
            )
        }
    })

    // The model now holds 56 jobs, with the five in-progress ones last; the empty lambdas do
    // nothing when invoked.
    TransferScreen(
        {},
        {},
        model,
        {},
    )
}
