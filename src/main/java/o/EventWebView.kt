/*
 * A WebView that sends its page's XHR traffic through native code. After each page finishes,
 * injected script wraps XMLHttpRequest. Each send then reports its URL, method, headers and body
 * through JsBridge into pendingRequests. shouldInterceptRequest later removes the matching entry,
 * cleans and decodes the URL, and passes both to ResourceLambda, which fetches the data through
 * the repository and builds the response. File chooser requests go through a storage permission
 * check before the picker opens, and scripts set through the setters run in a fixed order after
 * every load.
 */
package o

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.net.http.SslError
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.prirero.android.PrireRoActivity
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory

import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

import kotlinx.coroutines.runBlocking

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import common.Logger
import common.ViewUtils
import core.PermissionUtils
import android.app.AlertDialog
import app.CipherState

class EventWebView @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.webViewStyle,
        internal val repository: EventRepository = ServiceLocator.eventRepository()
) : WebView(context!!, attrs, defStyle) {

    @JvmField
    var active: Boolean = false
    /**
     * Set true by onPageFinished and false by clearView, both through setPageLoaded.
     */
    @JvmField
    var pageLoaded: Boolean = false

    /**
     * Runs between the will-appear and did-appear scripts in runPageScripts; when it is null, that
     * step is skipped.
     */
    private var jsOnLoad: String? = null

    private var jsWillAppear: String? = null
    private var jsDidAppear: String? = null

    private var pageLoadedListener: PageReadyListener? = null
    private var urlListener: UrlListener? = null

    /**
     * A concurrent map, because interceptSend runs on the JavaScript bridge thread while
     * shouldInterceptRequest reads on a WebView worker thread. The keys are resolved absolute URLs
     * that carry the random fragment added by the injected open hook, so repeated calls to one
     * endpoint get separate entries.
     */
    internal val pendingRequests: MutableMap<String, PendingRequest> = ConcurrentHashMap()

    init {
        // Both clients are inner classes, so they read this view's listeners and pendingRequests
        // directly.
        webChromeClient = ChromeClient()
        webViewClient = WebClient()
        overScrollMode = View.OVER_SCROLL_NEVER
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // JavaScript must be on for the XHR hooks and the page scripts.
        settings.javaScriptEnabled = true
        // Fixed at 100 percent, so the system font scale does not resize page text.
        settings.textZoom = 100
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.domStorageEnabled = true
        isFocusable = true
        isFocusableInTouchMode = true
        isHapticFeedbackEnabled = true
        isClickable = true
        // Remote debugging follows a boolean preference whose key comes from decodeString. It
        // stays off when that preference is absent.
        WebView.setWebContentsDebuggingEnabled(
                PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(decodeString(1 - (ViewConfiguration.getFadingEdgeLength() shr 16), charArrayOf()), false)
        )

        // The helper returns false, so the touch still reaches the WebView after focus is
        // requested.
        setOnTouchListener { view, event ->
            return@setOnTouchListener requestFocusOnTouch(view, event)
        }
    }

    fun setOnLoadJs(jsOnLoad: String?) {
        this.jsOnLoad = jsOnLoad
    }

    /**
     * sets the script run first once the page has loaded
     */
    fun setWillAppearJs(jsWillAppear: String?) {
        this.jsWillAppear = jsWillAppear
    }

    /**
     * sets the script run last once the page has loaded
     */
    fun setDidAppearJs(jsDidAppear: String?) {
        this.jsDidAppear = jsDidAppear
    }

    /**
     * when it is true, notifies the progress listener that the page is ready
     */
    fun setPageLoaded(pageLoaded: Boolean) {
        // The listener fires before the flag changes, so onPageReady still sees the old value of
        // pageLoaded. Passing false only clears the flag.
        if (pageLoaded) {
            pageLoadedListener?.onPageReady()
        }
        this.pageLoaded = pageLoaded
    }

    fun setOnUrlRequestedListener(listener: UrlListener?) {
        urlListener = listener
    }

    fun setActive(aActive: Boolean) {
        active = aActive
    }

    fun setProgressListener(listener: PageReadyListener?) {
        pageLoadedListener = listener
    }

    /**
     * Loads about:blank through super.loadUrl, then resets the ready flag and the scroll position,
     * so a reused view starts blank and at the top.
     */
    override fun clearView() {
        super.loadUrl("about:blank")
        setPageLoaded(false)
        scrollX = 0
        scrollY = 0
    }

    /**
     * Order is will-appear, on-load, then did-appear. Results are dropped because the callbacks
     * are null.
     */
    fun runPageScripts() {
        jsWillAppear?.let { evaluateJavascript(it, null) }
        jsOnLoad?.let { evaluateJavascript(it, null) }
        jsDidAppear?.let { evaluateJavascript(it, null) }
    }

    fun loadWithAuth(urlToLoad: String, headers: Map<String, String>?) {
        try {
            val c = URL(urlToLoad)
            // If there is no user info or no colon, the exception is caught and logged, and the
            // page still loads without auth.
            val up = c.userInfo.split(":".toRegex()).toTypedArray()
            var port = ""
            if (c.protocol == "http") {
                port = ":80"
            } else if (c.protocol == "https") {
                port = ":443"
            }

            setHttpAuthUsernamePassword(c.host + port, "server", up[0], up[1])
        } catch (ex: Exception) {
            Logger.log("Unable to apply auth params")
        }
        // Registers the bridge under the name interceptor that the injected send hook calls.
        // Bridges added here take effect for the page loaded next.
        addJavascriptInterface(JsBridge(), "interceptor")
        if (headers != null) {
            loadUrl(urlToLoad, headers)
        } else {
            loadUrl(urlToLoad)
        }
    }

    fun setHeaders(headers: Map<String, String>?) {
        // intentionally a no-op
    }

    inner class ChromeClient : WebChromeClient() {

        //used to avoid javascript prompt
        override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean {
            // Confirms every prompt with no value, so page scripts never wait on a dialog.
            result.confirm()
            return true
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            // Returning true keeps the message out of the default console handling.
            Logger.log("[console message]: %s", consoleMessage.message())
            return true
        }

        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
            // The file callback is passed to FilePermissionCallback, which opens the picker when
            // permission is granted and answers null when it is declined.
            val activity = context?.let { ViewUtils.findActivity(it) }
            activity?.let {
                PermissionUtils.requestPermissions(it, FilePermissionCallback(this@EventWebView, it, filePathCallback, fileChooserParams), Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            return true
        }
    }

    /** WebViewClient that opens links in other apps and serves intercepted requests **/
    inner class WebClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // A new page gets a fresh XMLHttpRequest prototype, so the hooks are injected again
            // after every load. They go in before the ready listener and the page scripts run.
            injectXhrHooks(this@EventWebView)
            setPageLoaded(true)
            runPageScripts()
        }

        override fun shouldOverrideUrlLoading(view: WebView, webResourceRequest: WebResourceRequest): Boolean {

            val uri = webResourceRequest.url
            val urlString = uri.toString()

            // If parsing fails or the email activity can't start, the error is logged and false is
            // returned, so the WebView handles the URL itself.
            if (urlString.startsWith("mailto:")) {
                try {
                    val mailTo = MailTo.parse(urlString)
                    val i = Intent(Intent.ACTION_SEND)
                    i.type = "text/plain"
                    i.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
                    i.putExtra(Intent.EXTRA_SUBJECT, mailTo.subject)
                    i.putExtra(Intent.EXTRA_CC, mailTo.cc)
                    i.putExtra(Intent.EXTRA_TEXT, mailTo.body)
                    context.startActivity(i)
                    return true
                } catch (e: Exception) {
                    Logger.logException(e, "Unable to parse mailto url! :: $urlString")
                }

                return false
            }

            if (urlString.startsWith("")) {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                browserIntent.component = null
                browserIntent.selector = null
                context.startActivity(browserIntent)
                return true
            }

            if (urlString.startsWith("eventapp")) {
                (view as EventWebView).urlListener?.onSchemeUrl(urlString)
                return true
            }

            try {
                return (view as EventWebView).urlListener?.shouldHandle(uri) == false
            } catch (e: Exception) {
                Logger.error(e, "Unable to execute listener!")
            }

            return false

        }

        override fun shouldInterceptRequest(view: WebView, webResourceRequest: WebResourceRequest): WebResourceResponse? {
            val uri = webResourceRequest.url
            var urlString: String = uri.toString()
            // When the listener declines the URL, null lets the WebView fetch it normally.
            if ((view as EventWebView).urlListener?.let { !it.shouldHandle(uri) } == true) return null
            try {
                // The entry is removed before the fragment is stripped, so the key matches the
                // full URL the bridge stored. A request with no captured XHR gets null.
                val deferredRequest: PendingRequest? = pendingRequests.remove(urlString)
                if (urlString.contains("#")) {
                    val urlParts = urlString.split("#".toRegex()).toTypedArray()
                    urlString = urlParts[0]
                }
                val last = urlString.substring(urlString.length - 1)
                if (last == "?") urlString = urlString.substring(0, urlString.length - 1)
                val decodedUrl = URLDecoder.decode(urlString, "UTF-8")
                val extension = MimeTypeMap.getFileExtensionFromUrl(decodedUrl)
                // The MIME type comes from the file extension in the decoded URL. With no
                // extension it is null, and ResourceLambda passes that null on.
                val mime: String? = if (extension != null) MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) else null

                // runBlocking holds the WebView worker thread until the native request finishes. A
                // null result lets the WebView load the resource itself.
                return runBlocking { return@runBlocking ResourceLambda(mime, urlString, webResourceRequest, this@EventWebView, decodedUrl, deferredRequest, this@WebClient).invoke(this) }
            } catch (e: Exception) {
                Logger.error(e, "Unable to process url: $urlString")
            }
            return null
        }

        override fun onLoadResource(view: WebView, url: String) {
            // eventapp URLs go to the listener instead of the default handling.
            if (url.startsWith("eventapp")) {
                (view as EventWebView).urlListener?.onSchemeUrl(url)
            } else {
                super.onLoadResource(view, url)
            }
        }

        /**
         * Uses the first URI the activity stored from the file chooser. A missing activity or
         * selection throws at uri!!, and the call blocks the caller's thread. The file is sent as
         * the photo part, labelled image/jpeg whatever its real type.
         */
        fun uploadPhoto(url: String): NetworkResult<ResponseBody> {
            val activity = context?.let { ViewUtils.findActivity(it) }
            val uri = activity?.filePathUris?.get(0)
            val path = FileUtils.getPath(MainApplication.instance as Context, uri!!)
            val file = File(path)
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("photo", file.name, file.asRequestBody("image/jpeg".toMediaType()))
                    .build()
            val request = Request.Builder().url(url).post(body).build()
            val response = ServiceLocator.httpClient().newCall(request).execute()
            return if (response.isSuccessful) {
                NetworkResult.Success(response.body!!)
            } else {
                NetworkResult.Error(IOException("Error while trying to upload the profile image"), response.code)
            }
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        }
    }

    inner class JsBridge {

        @JavascriptInterface
        @Throws(URISyntaxException::class, IOException::class)
        fun interceptSend(baseUrl: String?, requestUrl: String?, method: String?, headers: String?, body: String?) {
            try {
                val pageUrl = URI(baseUrl)
                val endpointUrl = URI(requestUrl)
                val parsedUrl = pageUrl.resolve(endpointUrl)
                val parsedHeaders: Map<String, String> = ObjectMapperFactory.getObjectMapper().readValue(headers, HeadersTypeReference())
                // The injected send hook calls this before the real send, so the entry is already
                // stored when the request reaches shouldInterceptRequest.
                val deferredRequest = PendingRequest("$parsedUrl", parsedHeaders, body)
                pendingRequests[deferredRequest.url] = deferredRequest
            } catch (e: Exception) {
                Logger.logException(e, "Impossible to parse url")
            }
        }
    }

    /**
     * The body is null when the page calls send without one.
     */
    inner class PendingRequest(val url: String, val headers: Map<String, String>, val body: String?)

    interface PageReadyListener {
        fun onPageReady()
    }

    /**
     * When shouldHandle returns false, shouldInterceptRequest leaves the request to the WebView.
     */
    interface UrlListener {
        /**
         * checks if the url should be handled by the web view
         * @param url url requested
         */
        fun shouldHandle(url: Uri): Boolean

        fun onSchemeUrl(url: String)
    }

    /**
     * A plain holder filled by the injected constructor. The private no-arg constructor leaves
     * every field null.
     */
    class WebConfig {
        @JvmField
        var context: Context? = null
        @JvmField
        var registry: ConfigRegistry? = null
        @JvmField
        var store: ConfigStore? = null
        @JvmField
        var scheduler: ConfigScheduler? = null
        @JvmField
        var executor: Executor? = null
        @JvmField
        var guard: ConfigGuard? = null
        @JvmField
        var clock: ConfigClock? = null

        private constructor()

        @InjectConstructor
        constructor(
                context: Context?,
                registry: ConfigRegistry?,
                store: ConfigStore?,
                scheduler: ConfigScheduler?,
                executor: Executor?,
                guard: ConfigGuard?,
                clock: ConfigClock?
        ) {
            this.context = context
            this.registry = registry
            this.store = store
            this.scheduler = scheduler
            this.executor = executor
            this.guard = guard
            this.clock = clock
        }
    }


    companion object {
        private var sessionKey: Long = -6011089425666692587L

        /**
         * Requests focus on press and on release when the view lacks it. It always returns false,
         * so normal touch handling goes on.
         */
        private fun requestFocusOnTouch(view: View, event: MotionEvent): Boolean {
            try {
                when (event.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> if (!view.hasFocus()) {
                        try {
                            view.requestFocus()
                        } catch (e: Exception) {
                            Logger.error(e, "Failed to request focus from webview")
                        }

                    }
                }
            } catch (e: Exception) {
                Logger.error(e, "Failed to request focus from webview")
            }

            return false
        }

        /**
         * Each hook checks for its saved original first, so loading it twice on the same page does
         * not wrap a method twice. The open hook adds #eventappfix plus a random number to the URL
         * and records the method and an empty header map.
         */
        fun injectXhrHooks(webView: EventWebView) {
            webView.loadUrl("javascript:if(!XMLHttpRequest.prototype.reallyOpen) {" +
                    "XMLHttpRequest.prototype.reallyOpen=XMLHttpRequest.prototype.open;" +
                    "XMLHttpRequest.prototype.open=function(method,url,async,user,password){" +
                    "this._url = url + '#eventappfix' + Math.random(); " +
                    "this._headers={}; " +
                    "this._method = method; " +
                    "this.reallyOpen(method,this._url,async,user,password);" +
                    "}" +
                    "}")

            // Copies every header into _headers before setting it for real, so send can report
            // them.
            webView.loadUrl("javascript:if(!XMLHttpRequest.prototype.reallySetRequestHeader) {" +
                    "XMLHttpRequest.prototype.reallySetRequestHeader=XMLHttpRequest.prototype.setRequestHeader;" +
                    "XMLHttpRequest.prototype.setRequestHeader=function(key, value){" +
                    "this._headers[key]=value; " +
                    "this.reallySetRequestHeader(key, value);" +
                    "}" +
                    "}")

            // Calls the bridge synchronously, then the real send, which keeps the stored entry
            // ahead of the interception.
            webView.loadUrl("javascript:if(!XMLHttpRequest.prototype.reallySend) {" +
                    "XMLHttpRequest.prototype.reallySend=XMLHttpRequest.prototype.send;" +
                    "XMLHttpRequest.prototype.send=function(body){" +
                    "window.interceptor.interceptSend(location.href, this._url, this._method, JSON.stringify(this._headers), body);" +
                    "this.reallySend(body);" +
                    "}" +
                    "}")
        }

        /**
         * The dialog shows only when the list under false exists and is empty. The storage message
         * is added when the first entry under true is READ_EXTERNAL_STORAGE; otherwise the dialog
         * shows only a title and buttons.
         */
        fun showPermissionDialog(activity: PrireRoActivity, declinedPermissions: HashMap<Boolean, List<String>>) {

            if (declinedPermissions[false]?.isEmpty() != true) return

            val builder = AlertDialog.Builder(activity)
            builder.setTitle("Grant permissions")
            builder.setPositiveButton("Settings") { _, _ -> showSettings(activity) }
            builder.setNegativeButton("Cancel", null)
            if (declinedPermissions[true]?.get(0) == Manifest.permission.READ_EXTERNAL_STORAGE)
                builder.setMessage("You have to grant Storage permissions in order to pick a picture")

            builder.create().show()
        }

        /**
         * An earlier callback still held by the activity is answered with null first, so it is not
         * left waiting.
         */
        fun openFileChooser(activity: PrireRoActivity, callback: ValueCallback<Array<Uri>>?, params: WebChromeClient.FileChooserParams?) { // Ensure that any existing callbacks are closed
            if (activity.filePathCallback != null) {
                activity.filePathCallback!!.onReceiveValue(null)
                activity.filePathCallback = null
                activity.filePathUris = null
            }

            try {
                // The callback is stored on the activity before the picker starts.
                activity.filePathCallback = callback as ValueCallback<Array<Uri>?>?
                activity.startActivityForResult(params!!.createIntent(), 1004)
            } catch (e: ActivityNotFoundException) {
                // If no app can handle the intent, the stored state is cleared, the page's
                // callback gets null and a toast is shown.
                activity.filePathCallback = null
                activity.filePathUris = null
                callback?.onReceiveValue(null)
                Toast.makeText(activity, "Cannot open file chooser", Toast.LENGTH_LONG).show()
            }

        }

        fun showSettings(activity: PrireRoActivity) {
            PermissionUtils.openAppSettings(activity)
        }

        // Decodes an obfuscated string literal
        private fun decodeString(shift: Int, encoded: CharArray): String {
            synchronized(CipherState.LOCK) {
                val chars = CipherState.decode(sessionKey, encoded, shift)
                CipherState.position = 4
                while (CipherState.position < chars.size) {
                    CipherState.offset = CipherState.position - 4
                    chars[CipherState.position] = (chars[CipherState.position].code.toLong()
                            xor chars[CipherState.position % 4].code.toLong()
                            xor CipherState.offset * sessionKey).toInt().toChar()
                    CipherState.position++
                }
                return String(chars, 4, chars.size - 4)
            }
        }
    }
}
