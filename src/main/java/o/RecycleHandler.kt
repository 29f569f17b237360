/*
 * Disposes web gif views sent as messages: unless a view is flagged keepAlive, it is cleared,
 * removed from its ViewGroup parent and destroyed.
 */
package o

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup

/**
 * The looper must not be null, because the !! throws otherwise.
 */
internal class RecycleHandler(looper: Looper?) : Handler(looper!!) {
    override fun handleMessage(msg: Message) {
        val wb = msg.obj as WebGifView
        // Views flagged to be kept are left untouched
        if (wb.keepAlive) {
            return
        }
        wb.clearCache(false)
        wb.clearView()
        if (wb.parent != null) {
            if (wb.parent is ViewGroup) {
                (wb.parent as ViewGroup).removeView(wb)
            }
        }
        wb.destroy()
    }
}
