package o

import android.app.Activity
import java.util.WeakHashMap

/**
 * The state of the video call an activity holds: whether it is ending.
 */
class CallStates {
    var isEnding: Boolean = false

    companion object {
        private val states = WeakHashMap<Activity, CallStates>()

        @JvmStatic
        fun of(activity: Activity): CallStates = synchronized(states) { states.getOrPut(activity) { CallStates() } }
    }
}
