package o

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job

/**
 * The state of the event sync: the job that runs it, and whether one is running.
 */
class SyncManager {
    var job: Job? = null

    val isSyncing = MutableLiveData(false)
}
