package o

import android.content.Context
import android.view.ViewGroup

/**
 * The pool of the web-view navs' EventWebViews: a nav that may be cached gets back the WebView it had
 * under its container id, already loaded; flush() drops them all (diagnostics, FlushWebViewsPool).
 */
class WebViewFactory private constructor() {

    private val pool = HashMap<Int, EventWebView>()

    /**
     * A WebView loading the url with the headers. With shouldCache the view is kept for the
     * container id and handed back, detached from its old parent, on the next call.
     */
    fun create(context: Context, url: String, headers: Map<String, String>, shouldCache: Boolean, containerId: Int): EventWebView {
        if (shouldCache) {
            pool[containerId]?.let { cached ->
                (cached.parent as? ViewGroup)?.removeView(cached)
                return cached
            }
        }
        val webView = EventWebView(context.applicationContext)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.loadWithAuth(url, headers)
        if (shouldCache) {
            pool[containerId] = webView
        }
        return webView
    }

    fun flush() {
        for (webView in pool.values) {
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
        }
        pool.clear()
    }

    companion object {
        private val instance = WebViewFactory()

        @JvmStatic
        fun get(): WebViewFactory = instance
    }
}
