package o

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.lock.data.LockCommand
import com.prirero.android.lock.event.set.SetLockFragment
import com.prirero.android.lock.event.show.ShowLockFragment
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the per-event lock; lock data for every event lives in one preferences file, under a key
 * per event.
 */
object EventLockManager {

    /**
     * Lock checks that read the event database run on this context, not on the caller's thread.
     */
    private val context = AppDispatchers.lockContext()

    @JvmStatic
    fun checkAndShowLock(fragmentManager: FragmentManager) {
        // The check runs asynchronously, so any dialog appears after this call has returned.
        EventSession.scope.launch {
            if (isLockEnabled()) {
                // If lock data is already stored the user must unlock; otherwise a lock has to be
                // set first.
                if (eventHasLockData()) {
                    showLockDialog(LockCommand.SHOW_LOCK, fragmentManager)
                } else {
                    showLockDialog(LockCommand.SHOW_SET_LOCK, fragmentManager)
                }
            }
        }
    }

    fun saveLockData(lockData: StoredLockData): Boolean {
        return try {
            // The entry is keyed by the active event, so each event keeps its own lock data.
            val preferences = EventSession.getPreferences("event_lock_user_data_secure_preferences")
            preferences.edit().putString(
                eventKey(EventSession.state().activeEvent),
                ObjectMapperFactory.mapper().writeValueAsString(lockData)
            ).apply()
            true
        } catch (e: Exception) {
            AppLogger.log(e)
            false
        }
    }

    fun storedLockData(): StoredLockData? {
        return try {
            val preferences = EventSession.getPreferences("event_lock_user_data_secure_preferences")
            val eventKey = eventKey(EventSession.state().activeEvent)
            // With no stored entry the default string is parsed; any parse failure is logged and
            // gives null.
            val nodeDataJson = preferences.getString(eventKey, "")
            ObjectMapperFactory.mapper().readValue(nodeDataJson, StoredLockData::class.java)
        } catch (e: Exception) {
            AppLogger.log(e)
            null
        }
    }

    fun showLockDialog(lockCommand: LockCommand, fragmentManager: FragmentManager) {
        if (EventSession.state().hasActiveEvent) {
            val activeEvent = EventSession.state().activeEvent
            val lockPropertiesData = activeEvent.eventLockProperties
            // No dialog when the event has no lock properties, the lock is off, or this session is
            // already unlocked.
            if (lockPropertiesData != null && lockPropertiesData.isLockEnabled && !LockSession.current().isUnlocked()) {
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
                        AppLogger.log("Lock command unknown!")
                    }
                }
            }
        }
    }

    private fun showDialog(fragmentManager: FragmentManager, frg: DialogFragment) {
        if (fragmentManager.findFragmentByTag("event_lock_fragment") == null && fragmentManager.findFragmentByTag(
                "event_lock_fragment"
            ) == null
        ) {
            ActivityUtils.dismissKeyboard(frg.activity)
            // The fixed tag keeps at most one lock dialog in this fragment manager at a time.
            frg.show(fragmentManager, "event_lock_fragment")
        }
    }

    private suspend fun isLockEnabled(): Boolean {
        return withContext(context) {
            val eventProperty = EventSession.state()
            val event = eventProperty.database.locking {
                eventProperty.getByIdsLocked()
            }
            // A missing event or missing lock properties count as lock disabled.
            event?.eventLockProperties?.isLockEnabled ?: false
        }
    }

    private fun eventKey(event: PrireRoEvent): String {
        // No separator is used: eid "e1" with pid "p2" gives the key "e1p2".
        return event.eid + event.pid
    }

    private suspend fun eventHasLockData(): Boolean {
        return withContext(context) {
            val eventProperty = EventSession.state()
            val event = eventProperty.database.locking {
                eventProperty.getByIdsLocked()
            }
            // Only the presence of the key is checked, not whether its value parses.
            if (event == null) {
                false
            } else {
                val preferences = EventSession.getPreferences("event_lock_user_data_secure_preferences")
                preferences.contains(eventKey(EventSession.state().activeEvent))
            }
        }
    }
}
