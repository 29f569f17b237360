/*
 * Runnable that hides the controller's view by setting it to GONE, so it takes no layout space.
 */
package app

import android.view.View

class HideViewTask(private val controller: ViewController) : Runnable {
    override fun run() {
        val view = controller.view as View
        view.visibility = View.GONE
    }
}
