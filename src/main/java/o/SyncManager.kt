package o

import androidx.lifecycle.MutableLiveData
import core.EventRefresher
import kotlinx.coroutines.Job

/**
 * The state of the event sync: the job that runs it, and whether one is running.
 */
class SyncManager {
    var job: Job? = null

    val isSyncing = MutableLiveData(false)

    /**
     * Syncs the active event now: it is loaded again, and the screens are told when its data
     * changed.
     */
    fun flush() {
        job = EventRefresher().apply { refresh() }.job
    }
}
