package o

import android.content.Context
import android.webkit.WebView

/**
 * A web view that shows a GIF from its URL; WebGifViewPool shares them by URL and RecycleHandler
 * destroys them unless they are to be kept.
 */
class WebGifView(context: Context) : WebView(context) {
    @JvmField
    var keepAlive: Boolean = false

    fun loadGif(url: String, headers: Map<String, String>?) {
        if (headers == null) loadUrl(url) else loadUrl(url, headers)
    }
}
