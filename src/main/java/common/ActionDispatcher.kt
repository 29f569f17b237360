package common

import androidx.fragment.app.Fragment
import o.PrireRoUri

/**
 * Runs an action given as a map ({"method": <function>, "params": {...}}) from the given screen.
 */
object ActionDispatcher {

    @JvmStatic
    fun dispatch(action: Map<String, Any>, fragment: Fragment) {
        try {
            PrireRoUri.fromMap(action).toPrireRoFunction().execute(fragment)
        } catch (e: Exception) {
            ErrorReporter.report("Unable to run the action $action", e)
        }
    }
}
