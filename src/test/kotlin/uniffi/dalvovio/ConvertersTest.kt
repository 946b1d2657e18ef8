/*
 * Round-trips models through the generated FFI converters, lowering them to wire form and lifting
 * them back, and expects equal values. The samples include non-ASCII paths, null fields, several
 * variants of the progress, size and state types, and ULong.MAX_VALUE, so errors of sign, width or
 * encoding would show.
 */
package uniffi.dalvovio

import kotlin.test.assertEquals
import org.junit.jupiter.api.Test

class ConvertersTest {
    @Test
    fun `a node model with servers, clients and transfer jobs survives lowering and lifting`() {
        val jobs = listOf(
            TransferJobModel(1UL, "Music", "Café/♫ one.mp3", 300UL, TransferJobProgressModel.Finished(9UL)),
            TransferJobModel(2UL, "Music", "two.mp3", null, TransferJobProgressModel.Failed("gone")),
            TransferJobModel(3UL, "Photos", "d.jpg", 7UL, TransferJobProgressModel.Requested),
        )
        val index = listOf(
            IndexItemModel("c".repeat(64), "Music", "Café/♫ one.mp3", FileSizeModel.Actual(300UL), true),
            IndexItemModel("c".repeat(64), "Music", "two.mp3", FileSizeModel.Estimated(5UL), false),
            IndexItemModel("c".repeat(64), "Photos", "d.jpg", FileSizeModel.Unknown, false),
        )
        // After the id and a string come eight unsigned numbers. The last is ULong.MAX_VALUE,
        // which uses all 64 bits.
        val model = NodeModel(
            "a".repeat(64), "relay", 1UL, 2UL, 3UL, 4UL, 5UL, 6UL, 7UL, ULong.MAX_VALUE,
            servers = mapOf(
                "s1" to ServerModel("server", "s1", 10UL, ServerStateModel.Closed("bye"), "direct", 12UL, jobs.take(2)),
                "s2" to ServerModel("other", "s2", 13UL, ServerStateModel.Pending, "relay", null, emptyList()),
            ),
            clients = mapOf(
                "c1" to ClientModel("client", "c1", 11UL, ClientStateModel.Accepted, "relay", null, index, jobs),
                "c2" to ClientModel("closed", "c2", 14UL, ClientStateModel.Closed(null), "direct", 3UL, null, emptyList()),
            ),
            trustedNodes = listOf("t1", "t2"),
            recentServers = listOf(RecentServerModel("r", 99UL)),
        )

        // Generated records compare structurally, so every nested map, list and variant must come
        // back equal.
        assertEquals(model, FfiConverterTypeNodeModel.lift(FfiConverterTypeNodeModel.lower(model)))
    }

    @Test
    fun `a live counter crosses inside a transfer job and is read where it lives`() {
        // The job wraps a CounterModel made with 1234. After the round trip, get on the lifted
        // counter must still give 1234.
        val job = TransferJobModel(4UL, "Music", "a.mp3", 10UL, TransferJobProgressModel.InProgress(5UL, CounterModel(1234L)))
        val lifted = FfiConverterTypeTransferJobModel.liftFromRustBuffer(FfiConverterTypeTransferJobModel.lowerIntoRustBuffer(job))
        val progress = lifted.progress as TransferJobProgressModel.InProgress
        assertEquals(5UL, progress.startedAt)
        assertEquals(1234L, progress.bytes.get())
    }
}
