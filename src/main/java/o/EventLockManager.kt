/*
 * Decides whether the active event's lock dialog must appear and which one: an unlock dialog when
 * lock data is already stored for the event, a set-lock dialog otherwise. checkAndShowLock reads
 * the active event and the stored entry on the IO dispatcher, then calls showLockDialog on the
 * main thread. showLockDialog checks the event's lock settings and the key recorded in this run
 * again before it shows a fragment under a single tag. Lock data is kept as JSON in a preferences
 * file, stored under the event key. onUnlocked records that key, so later checks skip the dialog
 * until the process restarts.
 */
package o

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.lock.data.LockCommand
import com.prirero.android.lock.data.LockProperties
import com.prirero.android.lock.event.set.SetLockFragment
import com.prirero.android.lock.event.show.ShowLockFragment
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import common.AppLockManager
import common.Logger

object EventLockManager {

    /**
     * Dispatcher used for the database and preferences reads in the suspend checks below.
     */
    private val context = Dispatchers.IO

    /**
     * The key of the event unlocked in this run of the app, if any.
     */
    private var unlockedEventKey: String? = null

    /**
     * Launches on the application scope on the main thread and returns at once; a dialog appears
     * later, and only if no app lock is enabled and the event's lock is on.
     */
    @JvmStatic
    fun checkAndShowLock(fragmentManager: FragmentManager) {
        ServiceLocator.applicationScope.launch(Dispatchers.Main) {
            if (isLockEnabled()) {
                // A stored entry under the event key means a lock was set before, so the unlock
                // dialog is shown; otherwise the user is asked to set one.
                if (eventHasLockData()) {
                    showLockDialog(LockCommand.SHOW_LOCK, fragmentManager)
                } else {
                    showLockDialog(LockCommand.SHOW_SET_LOCK, fragmentManager)
                }
            }
        }
    }

    /**
     * Serialises the request to JSON and stores it under the active event's key, replacing any
     * earlier entry; apply() writes asynchronously, so true means the edit was queued, and any
     * exception is logged and gives false.
     */
    fun saveLockData(lockData: UnlockRequest): Boolean {
        return try {
            val preferences = ServiceLocator.preferences("event_lock_user_data_secure_preferences")
            preferences.edit().putString(
                eventKey(ServiceLocator.eventRepository().activeEvent),
                ObjectMapperFactory.getObjectMapper().writeValueAsString(lockData)
            ).apply()
            true
        } catch (e: Exception) {
            Logger.log(e)
            false
        }
    }

    /**
     * Parses the JSON stored under the active event's key; a missing entry, malformed JSON or any
     * other exception is logged and returns null.
     */
    fun storedLockData(): UnlockRequest? {
        return try {
            val preferences = ServiceLocator.preferences("event_lock_user_data_secure_preferences")
            val eventKey = eventKey(ServiceLocator.eventRepository().activeEvent)
            val nodeDataJson = preferences.getString(eventKey, "")
            ObjectMapperFactory.getObjectMapper().readValue(nodeDataJson, UnlockRequest::class.java)
        } catch (e: Exception) {
            Logger.log(e)
            null
        }
    }

    /**
     * Shows nothing when there is no active event, its lock properties are missing or disabled, or
     * its key equals the one recorded by onUnlocked.
     */
    fun showLockDialog(lockCommand: LockCommand, fragmentManager: FragmentManager) {
        if (ServiceLocator.eventRepository().hasActiveEvent()) {
            val activeEvent = ServiceLocator.eventRepository().activeEvent
            val lockPropertiesData = activeEvent.eventLockProperties
            if (lockPropertiesData != null && lockPropertiesData.isLockEnabled && unlockedEventKey != eventKey(activeEvent)) {
                when (lockCommand) {
                    LockCommand.SHOW_SET_LOCK -> {
                        val frg = SetLockFragment.newInstance()
                        showDialog(fragmentManager, frg)
                    }
                    LockCommand.SHOW_LOCK -> {
                        val frg = ShowLockFragment.newInstance()
                        showDialog(fragmentManager, frg)
                    }
                    else -> {
                        Logger.log("Lock command unknown!")
                    }
                }
            }
        }
    }

    /**
     * The tag check stops a second lock dialog from being added while one is already registered
     * with this fragment manager; the keyboard is hidden before showing.
     */
    private fun showDialog(fragmentManager: FragmentManager, frg: DialogFragment) {
        if (fragmentManager.findFragmentByTag("event_lock_fragment") == null && fragmentManager.findFragmentByTag(
                "event_lock_fragment"
            ) == null
        ) {
            DeviceUtils.hideKeyboard(frg.activity)
            frg.show(fragmentManager, "event_lock_fragment")
        }
    }

    private suspend fun isLockEnabled(): Boolean {
        return withContext(context) {
            // Reads the active event straight from the DAO, off the main thread.
            val event = ServiceLocator.eventRepository().database.prireRoDao().activeEvent()
            // A missing event or missing lock properties count as lock disabled; an app lock turns
            // the event lock off.
            !AppLockManager.getInstance().isEnabled() && event?.eventLockProperties?.isLockEnabled ?: false
        }
    }

    /**
     * Concatenates eid and pid with no separator, so eid "ab" and pid "7" give "ab7"; this string
     * keys both the preferences entry and the unlocked-event check.
     */
    fun eventKey(event: PrireRoEvent): String {
        return event.eid + event.pid
    }

    /**
     * True only when the DAO has an active event and the preferences file already has an entry
     * under its key, whatever that entry holds.
     */
    private suspend fun eventHasLockData(): Boolean {
        return withContext(context) {
            val event = ServiceLocator.eventRepository().database.prireRoDao().activeEvent()
            if (event == null) {
                false
            } else {
                val preferences = ServiceLocator.preferences("event_lock_user_data_secure_preferences")
                preferences.contains(eventKey(ServiceLocator.eventRepository().activeEvent))
            }
        }
    }

    /**
     * The active event was unlocked: its lock is not asked again in this run of the app.
     */
    fun onUnlocked() {
        // Held only in this object's memory, so a new process asks again; a different active event
        // has a different key and stays locked.
        unlockedEventKey = eventKey(ServiceLocator.eventRepository().activeEvent)
    }
}

/**
 * The event's manifest, as the bootstrap sends it under "manifest"; empty when it sends none.
 */
@Suppress("UNCHECKED_CAST")
val PrireRoEvent.manifest: Map<String, Any?>
    get() = bootstrapData?.get("manifest") as? Map<String, Any?> ?: emptyMap()

/**
 * The event lock's settings, the manifest's "event-lock"; null when the event has none.
 */
@Suppress("UNCHECKED_CAST")
val PrireRoEvent.eventLockProperties: LockProperties?
    get() = (manifest["event-lock"] as? Map<String, Any>)?.let { LockProperties(it) }
