/*
 * Records one requested file and where its transfer stands. Only InProgress holds a native object,
 * its byte counter, so destroying a job or a progress value frees that counter and nothing else.
 * fileSize is nullable.
 */
package uniffi.dalvovio

/**
 * One file of a transfer and how far it has come.
 */
data class TransferJobModel(
    var jobId: kotlin.ULong,
    var fileRoot: kotlin.String,
    var filePath: kotlin.String,
    var fileSize: kotlin.ULong?,
    var progress: TransferJobProgressModel,
) : Disposable {
    override fun destroy() {
        Disposable.destroy(this.progress)
    }

    companion object
}

sealed class TransferJobProgressModel : Disposable {
    data object Requested : TransferJobProgressModel()

    data object Transcoding : TransferJobProgressModel()

    data object Ready : TransferJobProgressModel()

    /**
     * bytes is a live counter of the bytes moved so far.
     */
    data class InProgress(val startedAt: kotlin.ULong, val bytes: CounterModel) : TransferJobProgressModel()

    data class Finished(val finishedAt: kotlin.ULong) : TransferJobProgressModel()

    data class Failed(val error: kotlin.String) : TransferJobProgressModel()

    override fun destroy() {
        /**
         * The other states carry only plain values, so destroy does nothing for them.
         */
        if (this is InProgress) {
            Disposable.destroy(this.bytes)
        }
    }

    companion object
}
