/*
 * Builds core model values for the store screenshots: one client that looks connected and
 * accepted, and transfer jobs in every progress state. Times are set relative to the current
 * clock, so everything reads as recent. Jobs take unique ids, and by default their file names and
 * sizes, from one counter that only grows.
 */
package app.dalvovio

import app.dalvovio.ui.screenshots.screenshotIndex
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.ClientStateModel
import uniffi.dalvovio.CounterModel
import uniffi.dalvovio.TransferJobModel
import uniffi.dalvovio.TransferJobProgressModel

// Mock data for the store screenshots (ui.screenshots), shown by the screens as if it came from
// a connected desktop node.
internal const val SCREENSHOT_NODE_ID = "941117ff675f3ac981ed27eb0bef5f32471bbc493fdc7aa4d416e5fa0d99f83a"

internal val screenshotTracks = listOf(
    "Northern Lights/01 Aurora.flac" to 28_412_096uL,
    "Northern Lights/02 Polar Night.flac" to 31_874_560uL,
    "Northern Lights/03 Midnight Sun.flac" to 24_903_168uL,
    "Harbour Sessions/01 Low Tide.mp3" to 8_650_752uL,
    "Harbour Sessions/02 Lighthouse.mp3" to 7_340_032uL,
    "Harbour Sessions/03 Fog Horn.mp3" to 9_961_472uL,
    "Harbour Sessions/04 Harbour Lights.mp3" to 6_815_744uL,
)

/**
 * Shared by every job and never reset. The default arguments read the counter before jobId takes
 * and increments it, so a job's default track is its id modulo seven; for example, id 7 reuses the
 * first track.
 */
private var mockJobId = 0uL

/** Epoch seconds, the unit of the models' timestamps. */
fun now(): ULong = (System.currentTimeMillis() / 1000).toULong()

/**
 * now() is read on each call, so connectedAt is always 300 seconds before the moment the model is
 * built.
 */
fun mockClientModel(transferJobs: List<TransferJobModel>) = ClientModel(
    name = "Desktop",
    nodeId = SCREENSHOT_NODE_ID,
    connectedAt = now() - 300uL,
    state = ClientStateModel.Accepted,
    connectionType = "direct",
    latencyMs = 42uL,
    index = screenshotIndex,
    transferJobs = transferJobs,
)

/**
 * Every job gets the next id, so ids stay unique within a screenshot; jobs built without a path
 * cycle through screenshotTracks.
 */
fun mockTransferJobModel(
    fileRoot: String = "Music",
    fileRelPath: String = screenshotTracks[(mockJobId % screenshotTracks.size.toULong()).toInt()].first,
    fileSize: ULong? = screenshotTracks[(mockJobId % screenshotTracks.size.toULong()).toInt()].second,
    progress: TransferJobProgressModel,
) = TransferJobModel(
    jobId = mockJobId++,
    fileRoot = fileRoot,
    filePath = fileRelPath,
    fileSize = fileSize,
    progress = progress,
)

/**
 * Every timestamp here subtracts a fixed offset from now(), so a finished job always reads as one
 * minute old.
 */
fun mockTransferJobProgressModelFinished(): TransferJobProgressModel =
    TransferJobProgressModel.Finished(finishedAt = now() - 60uL)

fun mockTransferJobProgressModelReady(): TransferJobProgressModel = TransferJobProgressModel.Ready

fun mockTransferJobProgressModelTranscoding(): TransferJobProgressModel = TransferJobProgressModel.Transcoding

/** offset is the bytes moved so far; the counter is a native object of the core library. */
fun mockTransferJobProgressModelInProgress(offset: ULong): TransferJobProgressModel =
    TransferJobProgressModel.InProgress(startedAt = now() - 20uL, bytes = CounterModel(offset.toLong()))
