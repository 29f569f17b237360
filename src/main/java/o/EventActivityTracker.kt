/*
 * Runs event and account work against the repository: it checks whether the active event has the
 * given ids, saves an email account and then runs a callback, and registers per-event callbacks. A
 * callback for an event that is already active fires at once. Otherwise it is stored in a
 * per-event list.
 */
package o

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import androidx.room.withTransaction
import com.prirero.android.patched.ArrayMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EventActivityTracker private constructor(val repository: EventRepository, val scope: CoroutineScope, private val dispatcher: CoroutineDispatcher) {

    /**
     * Used from outside, with the application-wide scope and the main dispatcher.
     */
    constructor(repository: EventRepository) : this(repository, ServiceLocator.applicationScope, Dispatchers.Main)

    val callbacks: MutableMap<PrireRoEvent, MutableList<Callback>> = ArrayMap()

    suspend fun isEventMatch(eid: String, pid: String): Boolean {
        // With no active event in the database the ids cannot match, so the result is false.
        var event = repository.database.withTransaction { ActiveEventQuery(repository)() } as PrireRoEvent? ?: return false

        return event.eid == eid && event.pid == pid
    }

    fun createAccount(email: String, token: String, callback: () -> Unit) {
        scope.launch(dispatcher) {
            repository.saveAccount(DBAccount(email, DBAccount.Type.Email, token = token))
            // Runs only after saveAccount returns, so the account is saved before the callback.
            withContext(dispatcher) { callback.invoke() }
        }
    }

    fun registerCallback(event: PrireRoEvent, callBack: Callback) {
        // When the event equals the active event, the callback fires at once and is not stored.
        if (repository.hasActiveEvent()) {
            val activeEvent = repository.activeEvent
            if (event == activeEvent) {
                callBack.onEventActive(activeEvent)
                return
            }
        }
        // Add to the event's existing callbacks or start a new list for it
        val eventCallbacks: MutableList<Callback>?
        if (callbacks.containsKey(event)) {
            eventCallbacks = callbacks[event]
        } else {
            eventCallbacks = ArrayList()
            callbacks[event] = eventCallbacks
        }
        eventCallbacks?.add(callBack)
    }

    /**
     * Notified with the event once it is the active event.
     */
    interface Callback {
        fun onEventActive(event: PrireRoEvent)
    }
}
