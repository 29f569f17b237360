/*
 * Pools animated web views in one lazily created instance. getView either reuses a cached view or
 * builds one and starts loading it, adding the active event's auth headers for its node's URLs.
 * clearAll queues each pooled view for disposal on the main thread.
 */
package o

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.ViewGroup
import com.prirero.android.domain.data.model.PrireRoEvent

open class WebGifViewPool {
    /**
     * The key is the hash of a (url, loop) pair, so two pairs with equal hashes share one slot.
     */
    private val views: MutableMap<Int, WebGifView> = HashMap()
    /**
     * Disposal runs on the main thread, where views must be touched.
     */
    private val handler: Handler = RecycleHandler(Looper.getMainLooper())

    companion object {
        private var instance: WebGifViewPool? = null

        init {
            @Suppress("UNUSED_VARIABLE")
            val settings = GifViewSettings.DEFAULT
        }

        @JvmStatic
        val instanceSync: WebGifViewPool
            get() {
                // Locks on the class so that concurrent first calls create only one pool.
                synchronized(WebGifViewPool::class.java) {
                    if (instance == null) {
                        instance = WebGifViewPool()
                    }
                    return instance!!
                }
            }
    }

    // Hands every pooled view to the main-thread handler for disposal, then empties the pool
    fun clearAll() {
        val iterator = views.entries.iterator()
        while (iterator.hasNext()) {
            val (_, value) = iterator.next()
            handler.obtainMessage(0, value).sendToTarget()
        }
        // The map empties at once, while the handler disposes the queued views later.
        views.clear()
    }

    fun getView(
        context: Context,
        url: String,
        headers: Map<String, String>?,
        cache: Boolean,
        loop: Int
    ): WebGifView? {
        val viewHash = Pair(url, loop).hashCode()
        val event: PrireRoEvent =
            ServiceLocator.eventRepository().activeEvent
        val baseUrl = event.nodeUrl
        var webGifView = views[viewHash]
        // A view is reused only when caching is asked for, and it is first detached from its old
        // parent so the caller can attach it again.
        if (cache && webGifView != null) {

            if (webGifView!!.parent != null)
                (webGifView!!.parent as ViewGroup).removeView(webGifView)
        } else {
            webGifView = WebGifView(context)

            // Urls on the event's node get the event's auth headers when none are given
            if (headers == null && url.startsWith(baseUrl!!) && event.hasAuthKey() ) {
                webGifView.loadGif(
                    url,
                    NetworkUtils.getAuthHeaders(
                        url,
                        event
                    )
                )
            } else {
                webGifView.loadGif(url, headers)
            }



            if (cache) {
                if (!views.containsKey(viewHash)) {
                    views[viewHash] = webGifView
                } else {
                    webGifView = views[viewHash]
                }
            }
        }
        // When cache is false the new view is never stored, so the caller owns it.
        return webGifView
    }
}
