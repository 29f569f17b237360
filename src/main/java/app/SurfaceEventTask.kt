/*
 * When run, passes the handler an Event built from 3 and the surface.
 */
package app

import android.view.Surface

class SurfaceEventTask(val handler: EventHandler, val surface: Surface?) : Runnable {
    override fun run() {
        handler.handle(Event(3, surface))
    }
}
