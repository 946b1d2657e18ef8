/*
 * Shows the transfer jobs of one client model. A header counts the jobs whose progress is Finished
 * against all jobs, and a lazy list below draws one TransferJobRow per job. The screen reads
 * everything from model on each composition and keeps no state of its own, so it shows whatever
 * model it is given.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dalvovio.ui.components.TopBar
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.TransferJobProgressModel

/**
 * Each requested file of the client and how far it has come. onPopBack returns to the index.
 */
@Composable
fun TransferScreen(
    snackbarHost: @Composable () -> Unit,
    onShowNodeStatus: () -> Unit,
    model: ClientModel,
    onPopBack: () -> Unit,
) {
    // Both the header count and the list read this same list, so the two always agree.
    val jobs = model.transferJobs
    // Jobs that failed or are still running are not counted. For example, three jobs with one
    // Finished show "1 of 3 files done".
    val finished = jobs.count { it.progress is TransferJobProgressModel.Finished }

    Scaffold(
        topBar = { TopBar(title = "Transfer", onShowNodeStatus = onShowNodeStatus, onClickBack = onPopBack) },
        snackbarHost = snackbarHost,
    ) { pv ->
        Column(modifier = Modifier.fillMaxSize().padding(pv)) {
            Text(
                "$finished of ${jobs.size} files done",
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(16.dp),
            )
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Each row is keyed by its job id, so a row keeps its state when jobs move.
                // LazyColumn requires keys to be unique, so two jobs must never share an id.
                items(jobs, key = { it.jobId.toString() }) { job -> TransferJobRow(job) }
            }
        }
    }
}
