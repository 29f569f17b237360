package common

import android.content.Intent
import o.ServiceLocator

/**
 * The app's in-process events: posting one broadcasts it (its class name is the action) to the
 * receivers registered for it.
 */
object AppEvents {
    class Bus private constructor() {
        fun post(event: Any) {
            ServiceLocator.broadcastBus().broadcast(Intent(event.javaClass.name))
        }

        companion object {
            private val instance = Bus()

            @JvmStatic
            fun getInstance(): Bus = instance
        }
    }
}
