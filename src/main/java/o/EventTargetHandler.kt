/*
 * Reacts to the lookup of a target event. A missing event sends the user back to the event list. A
 * found event starts a background fetch whose callback passes the fresh event, with the stored
 * flags, intent, info and items, to PrireRoActivity.pushEventParams. When a different event is
 * already active, it also opens the sync screen for the found event.
 */
package o

import android.content.Intent
import com.prirero.android.PrireRoActivity
import common.Logger
import kotlinx.coroutines.launch
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.models.AppScriptInfo
import java.util.ArrayList

class EventTargetHandler(
    private val activity: PrireRoActivity,
    private val groupKey: String,
    private val itemKey: String,
    private val launchFlag: Boolean,
    private val extraFlag: Boolean,
    private val intent: Intent?,
    private val info: AppScriptInfo?,
    private val scriptFlag: Boolean,
    private val items: ArrayList<*>?
) : Function1<PrireRoEvent?, Unit> {

    override fun invoke(event: PrireRoEvent?) {

        if (event == null) {
            Logger.log("Target event no longer exists: $groupKey/$itemKey")

            val eventListDirection = EventListFragment.eventListDirection()
            activity.navController!!.navigate(
                eventListDirection.actionId,
                eventListDirection.arguments,
                null,
                null
            )
        } else {
            val tracker = ServiceLocator.eventFetchAction()
            // launch returns at once, so the active-event check below runs without waiting for the
            // fetch to finish.
            tracker.scope.launch {
                EventFetchAction({ fresh: PrireRoEvent? ->
                    PrireRoActivity.pushEventParams(
                        launchFlag, extraFlag, intent!!, info, scriptFlag, items, fresh
                    )
                }, tracker, event.eid, event.pid).run()
            }

            // The sync screen opens only when an active event exists and does not equal the
            // target; with no active event, or the same one, no further navigation happens.
            if (ServiceLocator.eventRepository()
                .hasActiveEvent()
            ) {
                if (!event.equals(
                        ServiceLocator.eventRepository()
                            .activeEvent
                    )
                ) {
                    val syncDirections = SyncFragment.syncFragmentDirections(
                        event.actCode,
                        null,
                        null
                    )
                    activity.navController!!.navigate(
                        syncDirections.actionId,
                        syncDirections.arguments,
                        null,
                        null
                    )
                }
            }
        }
    }
}
