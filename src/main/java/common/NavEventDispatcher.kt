package common

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prirero.android.models.NavEvent
import com.prirero.android.utils.RenderValues
import o.MainApplication
import o.TemplateRenderer

/**
 * Runs a nav's events of one type after the nav is gone: each target is rendered with the values
 * and handed to the activity, which runs it as a prirero function on the screen then shown.
 */
object NavEventDispatcher {

    @JvmStatic
    fun dispatch(events: List<NavEvent?>?, type: NavEvent.NavEventType?, renderValues: RenderValues, context: Context?) {
        val broadcaster = LocalBroadcastManager.getInstance(context ?: MainApplication.instance)
        events?.filterNotNull()?.filter { type == null || it.type == type }?.forEach { event ->
            val intent = Intent("com.prirero.android.EXECUTE_PRIRERO_FUNCTION")
            intent.putExtra("target", TemplateRenderer.render(event.target, renderValues))
            broadcaster.sendBroadcast(intent)
        }
    }
}
