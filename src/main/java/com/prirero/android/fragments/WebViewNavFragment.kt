/*
 * Hosts one web view built from a nav document, renders its URL and headers through templates, and
 * runs the document's page scripts when the page loads, appears and disappears. Data reaches the
 * page from two paths: a local broadcast receiver that is registered only between onResume and
 * onPause, and the app reload receiver. Both paths either pass the data into a script template as
 * JSON or reload the page. Video breakout state is held in hasVideoBreakout and videoBreakoutId.
 * The nav document, a signal socket listener keyed by model_id, or a registration notification can
 * set it. Once it is set, a toolbar item opens the video call, and auto-join may open it at once.
 * The soft input mode is saved and switched to adjust-resize when the view is created, and
 * restored when the view is destroyed.
 */
package com.prirero.android.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.fasterxml.jackson.core.JsonProcessingException
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.databinding.FragmentWebviewNavBinding
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import com.prirero.android.utils.analytics.events.NavEvent
import com.prirero.android.utils.analytics.properties.NavProperty
import com.tevapharm.tevameetings.R
import o.ReloadReceiver
import o.AppState
import o.EventRepository
import common.ErrorReporter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import common.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import o.ServiceLocator
import o.EventWebView
import o.TemplateRenderer
import o.PrireRoUri
import o.VideoCallActivity
import o.SignalSocket
import o.WebViewFactory
import shared.ContentLayout
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each dependency defaults to the ServiceLocator instance, and callers may pass their own.
 */
class WebViewNavFragment(
    val repository: EventRepository = ServiceLocator.eventRepository(),
    val webSocketManager: SignalSocket = ServiceLocator.webSocketManager(),
    val localBroadcaster: LocalBroadcastManager = ServiceLocator.localBroadcaster()
) : NavFrg<WebViewNavDoc>(R.layout.fragment_webview_nav) {

    /**
     * Throws outside the view's lifetime, which runs from onViewCreated to the end of
     * onDestroyView; webView reads _binding instead, so it gives null there.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentWebviewNavBinding? = null

    private var webSocketListener: SignalSocket.SignalListener? = null
    private var registrationWebSocketListener: SignalSocket.SignalListener? = null
    /**
     * Bundle key under which containerId survives state saving.
     */
    private val CONTAINER_ID_KEY = "WebViewNavFragment#CONTAINER_ID_KEY"
    /**
     * Generated once and restored from saved state, so WebViewFactory.create receives the same id
     * after the fragment is recreated.
     */
    private var containerId: Int = 0
    /**
     * Set only through showVideoBreakoutMenu and cleared in onDestroyView; setNavMenu adds the
     * video item only while it is true, and shouldAutoJoin requires it.
     */
    private val hasVideoBreakout: AtomicBoolean = AtomicBoolean(false)
    /**
     * Filled from a socket signal or a registration notification; openVideoActivity prefers it
     * over navDoc.videoBreakoutId.
     */
    private var videoBreakoutId: String? = null

    /**
     * The window's mode before this fragment changed it, or 0 when there was no activity.
     */
    private var currentSoftInputMode: Int = 0

    /**
     * Intents without extras, or without a map under DATA_WEB_VIEW_BROADCAST, are dropped
     * silently.
     */
    private val webViewBroadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras ?: return
            val notificationData = bundle.getSerializable(DATA_WEB_VIEW_BROADCAST) as HashMap<String, Any>? ?: return
            runOnNotificationJs(notificationData)
        }
    }

    private inner class UrlHandler : EventWebView.UrlListener {
        private val fragment: WebViewNavFragment = this@WebViewNavFragment

        override fun shouldHandle(uri: Uri): Boolean {
            // The order of checks matters: the prirero, cbl and callback= tests run before the http
            // branch, so matching http URLs get true and never open a custom tab.
            if ((uri.authority ?: "").contains("prirero")) {
                return true
            }

            if ((uri.scheme ?: "").startsWith(CBL_SCHEME)) {
                return true
            }

            if (uri.toString().contains("callback=")) {
                return true
            }

            // http links open in a custom tab unless redirects are allowed in the web view
            if ((uri.scheme ?: "").startsWith("http")) {
                if (fragment.navDoc.webviewRedirectAllowed) {
                    return true
                }

                // The URI travels in the bundle under the key "ChromeCustomTabsNavigator.URI_KEY".
                val navController = NavHostFragment.findNavController(fragment)
                navController.navigate(
                    R.id.to_custom_tab,
                    bundleOf("ChromeCustomTabsNavigator.URI_KEY" to uri),
                    null,
                    null
                )
            }

            // Non-http schemes such as mailto reach here without any navigation.
            return false
        }

        /**
         * A null action does nothing; any exception from parsing or running the action is logged
         * and swallowed, so a bad URL never crashes the page.
         */
        override fun onSchemeUrl(url: String) {
            try {
                val urlParser = PrireRoUri.parse(url)
                val action = urlParser.toPrireRoFunction()
                action?.execute(fragment)
            } catch (e: Exception) {
                Logger.log(TAG, "Failed to execute prirero url")
            }
        }
    }

    /**
     * Null before the binding exists, after onDestroyView, or when setupViews failed and added no
     * child.
     */
    val webView: EventWebView?
        get() = _binding?.webViewContainer?.getChildAt(0) as? EventWebView

    /**
     * Order matters here: the binding must exist before setupViews adds the web view. The URL
     * listener and loadJs act on webView, so they must follow setupViews, or their null-safe calls
     * do nothing. The current input mode is saved before it is overwritten.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a toolbar the view is CoreFragment's ContentLayout; the layout's FrameLayout is its second child.
        _binding = FragmentWebviewNavBinding.bind((view as? ContentLayout)?.getChildAt(1) ?: view)
        containerId = savedInstanceState?.getInt(CONTAINER_ID_KEY) ?: View.generateViewId()

        setupViews()
        setOnUrlRequestedListener(UrlHandler())
        loadJs()
        saveCurrentSoftKeyboardInputMode()
        setSoftKeyboardInputMode()

        // A breakout id in the nav document shows the menu before any signal arrives.
        val breakoutId = navDoc.videoBreakoutId
        if (!breakoutId.isNullOrEmpty()) {
            showVideoBreakoutMenu(true)
            if (shouldAutoJoin()) {
                openVideoActivity()
            }
        }
        // The check passes for a String, a null value or a missing key; a non-String value skips
        // registration, and so does null.
        if (navDoc.pageParams[MODEL_ID_KEY] is String?) {
            val modelId = navDoc.pageParams[MODEL_ID_KEY] as String?
            if (modelId != null) {
                registerWebSocket(modelId)
            }
        }
    }


    /**
     * Paired with onPause, so the receiver and the active web view exist only while the fragment
     * is resumed.
     */
    override fun onResume() {
        super.onResume()

        localBroadcaster.registerReceiver(
            webViewBroadCastReceiver,
            IntentFilter(NOTIFY_WEB_VIEW_BROADCAST)
        )

        setWebViewActive()
    }

    override fun onPause() {
        super.onPause()

        setWebViewInactive()
        localBroadcaster.unregisterReceiver(webViewBroadCastReceiver)
    }

    /**
     * Signals stop first, and the disappear scripts run while the web view is still attached. The
     * binding is cleared last because webView and the container depend on it.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        cleanWebSocket()
        hasVideoBreakout.set(false)
        releaseJs()
        restoreSoftInputMode(requireActivity())

        webView?.setProgressListener(null)
        binding.webViewContainer.removeAllViews()

        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(CONTAINER_ID_KEY, containerId)
    }

    /**
     * The tint is the contrast primary color outside the default appearance. Otherwise it is the
     * theme's navigation bar title font color, falling back to -1, which is opaque white as an
     * ARGB int.
     */
    override fun setNavMenu() {
        super.setNavMenu()
        toolbar
            ?.takeIf { hasVideoBreakout.get() }
            ?.let { toolbar ->
                val menu = toolbar.menu
                val tintList = ColorStateList.valueOf(
                    if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                        contrastModeHelper.getColor(ContrastModeColor.Primary)
                    } else {
                        ThemeHelper.getInstance().colorOrDefault(
                            navThemeDirectives.path("navigation_bar").path("title").path("font_color").asText(),
                            -1
                        )
                    }
                )
                menu
                    .add(Menu.NONE, Menu.NONE, Menu.NONE, "Video call")
                    .setIconTintList(tintList)
                    .setIcon(R.drawable.ic_webcam_white)
                    .apply { setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS) }
                    .setOnMenuItemClickListener { _ ->
                        openVideoActivity()
                        // Returning true marks the click as consumed.
                        true
                    }
            }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The activity rebuilds the toolbar's menu when showVideoBreakoutMenu invalidates it.
        setNavMenu()
    }

    /**
     * Fresh RenderValues are used for the URL and for each header, and the "&cbl=false" suffix is
     * appended to the rendered URL as is.
     */
    fun setupViews() {
        val values = RenderValues()
        val url = TemplateRenderer.render(navDoc.url, values) + NO_CBL_QUERY_PARAM
        val headers = navDoc.requestHeaders

        // Both keys and values are rendered, and values pass through toString. If two keys render
        // to the same text, the later entry wins.
        val renderedHeaders = HashMap<String, String>(headers.size)

        for ((key, value) in headers.entries) {
            val renderedKey = TemplateRenderer.render(key, values)
            val renderedValue = TemplateRenderer.render(value.toString(), values)
            renderedHeaders[renderedKey] = renderedValue
        }


        try {
            // A RuntimeException here is logged and recorded, and no child is added, so webView
            // stays null and the later calls on it do nothing.
            val prireRoWebView = WebViewFactory.get().create(requireContext(), url, renderedHeaders, shouldCache(), containerId)
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                prireRoWebView.setBackgroundColor(
                    contrastModeHelper.getColor(ContrastModeColor.Background3)
                )
            }
            prireRoWebView.layoutParams = layoutParams

            // Cleared in onDestroyView so the finished-load tracking stops with the view.
            prireRoWebView.setProgressListener(object : EventWebView.PageReadyListener {
                override fun onPageReady() {
                    trackDsLoadFinished()
                }
            })

            prireRoWebView.setBackgroundColor(Color.BLACK)

            binding.webViewContainer.addView(prireRoWebView)

            // Records the rendered URL, including the suffix, as the analytics source.
            loadingStarted(url)
        } catch (e: RuntimeException) {
            Logger.warn("WebView required url", url)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }


    /**
     * Clears earlier listeners first, so only one signal listener is registered at a time. For
     * modelId "42", the signal names are "videoCalls_schedule_42" and "videoCalls/schedule/42".
     * Only signals with a String video_breakout_id change state.
     */
    fun registerWebSocket(modelId: String) {
        cleanWebSocket()

        val formattedSignal = String.format(ID_WEBSOCKET_SIGNAL, modelId)
        val webSocketSignal = String.format(WEBSOCKET_SIGNAL, modelId)
        webSocketListener = object : SignalSocket.SignalListener(formattedSignal, webSocketSignal) {
            override fun onSignalReceived(signal: Map<String, Any>) {
                super.onSignalReceived(signal)
                (signal[VIDEO_BREAKOUT_ID_KEY] as? String)?.let {
                    videoBreakoutId = it
                    showVideoBreakoutMenu(true)
                    if (shouldAutoJoin()) {
                        openVideoActivity()
                    }
                }
            }
        }.also { webSocketManager.addListener(it) }
    }

    /**
     * Null listeners are skipped, so repeated calls do nothing extra.
     */
    private fun cleanWebSocket() {
        webSocketListener?.let { webSocketManager.removeListener(it) }
        webSocketListener = null

        registrationWebSocketListener?.let { webSocketManager.removeListener(it) }
        registrationWebSocketListener = null
    }

    /**
     * The cast throws if the event's properties are not a NavProperty.
     */
    override fun initAnalyticsTracking() {
        super.initAnalyticsTracking()
        val property = analyticsNavEvent.properties as NavProperty
        property.sourceType = NavEvent.DsTrackingParams.FSTG.value
    }

    /**
     * The URL is stored before the start event is tracked, so that event carries it.
     */
    fun loadingStarted(url: String) {
        val property = analyticsNavEvent.properties as NavProperty
        property.sourceUrl = url
        trackDsLoadStart()
    }

    private fun saveCurrentSoftKeyboardInputMode() {
        currentSoftInputMode = activity?.window?.attributes?.softInputMode ?: 0
    }

    private fun setSoftKeyboardInputMode() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Called from onDestroyView with the value saved in onViewCreated.
     */
    private fun restoreSoftInputMode(activity: FragmentActivity) {
        activity.window.setSoftInputMode(currentSoftInputMode)
    }

    /**
     * Document changes and plain notifications both reload the page; notification data goes to
     * onNotificationData for routing.
     */
    override fun getAppReloadReceiver(): BaseAppReloadReceiver = object : ReloadReceiver() {
        override fun onDocumentChanged(changedDoc: HashMap<String, Any>) {
            onReloadTriggered()
        }

        override fun onNotify() {
            onReloadTriggered()
        }

        override fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
            this@WebViewNavFragment.onNotificationData(notificationType, notificationData)
        }
    }

    /**
     * A registration notification acts only when it has a String status, and it then replaces
     * videoBreakoutId, with null if absent. Webview notifications go to the page script, and every
     * other type reloads. For example,
     * {"registrationStatus":"registered","video_breakout_id":"b1"} stores b1 and shows the menu;
     * any status other than "registered" hides it.
     */
    private fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
        if (notificationType == NOTIFY_REGISTRATION) {
            (notificationData[REGISTRATION_STATUS_KEY] as? String)?.let { status ->
                videoBreakoutId = notificationData[VIDEO_BREAKOUT_ID_KEY] as? String
                if (REGISTERED_KEY == status) {
                    showVideoBreakoutMenu(true)
                    if (shouldAutoJoin()) {
                        openVideoActivity()
                    }
                } else {
                    showVideoBreakoutMenu(false)
                }
            }
        } else if (notificationType == NOTIFY_WEB_VIEW_BROADCAST) {
            runOnNotificationJs(notificationData)
        } else {
            onReloadTriggered()
        }
    }

    /**
     * Does nothing when there is no web view.
     */
    override fun onReloadTriggered() {
        webView?.reload()
    }

    /**
     * Only non-null scripts from the nav document are set. Page scripts run at once only if the
     * page has already loaded.
     */
    fun loadJs() {
        setWebViewActive()

        navDoc.onLoadJs?.let { webView?.setOnLoadJs(it) }
        navDoc.willAppearJs?.let { webView?.setWillAppearJs(it) }
        navDoc.didAppearJs?.let { webView?.setDidAppearJs(it) }

        webView?.settings?.javaScriptEnabled = true
        // runPageScripts runs here only when the web view reports its page loaded.
        webView?.takeIf { it.pageLoaded }?.let {
            webView?.runPageScripts()
        }
    }

    /**
     * Runs willDisappearJs before didDisappearJs, with no result callback.
     */
    fun releaseJs() {
        navDoc.willDisappearJs?.let { webView?.evaluateJavascript(it, null) }
        navDoc.didDisappearJs?.let { webView?.evaluateJavascript(it, null) }
    }

    /**
     * The map is serialized to JSON and substituted for "data" in the template. Nothing runs when
     * the template is empty or there is no web view. A serialization failure is reported rather
     * than thrown.
     */
    fun runOnNotificationJs(data: Map<String, Any>) {
        try {
            val notificationDataJson = ObjectMapperFactory.getObjectMapper().writeValueAsString(data)
            val template = navDoc.onNotificationJsTemplate
            val localWebView = webView

            if (!TextUtils.isEmpty(template) && localWebView != null) {
                localWebView.evaluateJavascript(
                    TemplateRenderer.render(
                        template,
                        "data",
                        notificationDataJson
                    ), null
                )
            }
        } catch (e: JsonProcessingException) {
            ErrorReporter.report(e, "Unable to deliver notification to webview: $data")
        }
    }

    /**
     * Does nothing when the web view is absent, so it has to follow setupViews.
     */
    fun setOnUrlRequestedListener(urlRequestListener: EventWebView.UrlListener) {
        webView?.setOnUrlRequestedListener(urlRequestListener)
    }

    /**
     * Sets the web view's active flag and resumes it; setWebViewInactive reverses both steps.
     */
    fun setWebViewActive() {
        webView?.let { wv ->
            wv.active = true
            wv.onResume()
        }
    }

    fun setWebViewInactive() {
        webView?.let { wv ->
            wv.active = false
            wv.onPause()
        }
    }

    private fun shouldCache(): Boolean = !navDoc.isNoCache

    /**
     * Invalidating the menu makes the activity rebuild it, so setNavMenu sees the new flag.
     */
    private fun showVideoBreakoutMenu(show: Boolean) {
        hasVideoBreakout.set(show)
        setHasOptionsMenu(show)
        activity?.invalidateOptionsMenu()
    }

    /**
     * Does nothing when neither id is set; the picture-in-picture activities are set before the
     * call activity starts.
     */
    private fun openVideoActivity() {
        (videoBreakoutId ?: navDoc.videoBreakoutId)?.let { id ->
            ServiceLocator.pictureInPictureManager().setActivities(PictureInPictureActivities.VideoCall)
            startActivity(
                VideoCallActivity.createIntent(requireContext(), id, "")
            )
        }
    }

    /**
     * hasVideoBreakout must already be true, so callers run showVideoBreakoutMenu(true) before
     * asking.
     */
    private fun shouldAutoJoin(): Boolean {
        if (!repository.hasActiveEvent() || !hasVideoBreakout.get())
            return false
        val screenType = parseScreenType()
        // With fp_type "session" the setting read is
        // the event config's ["session-video-call"]["auto-join"]. Only a Boolean true enables auto-join;
        // a missing or non-Boolean value gives false.
        return (AppState.getInstance().config[screenType] as? Map<*, *>)?.get(
            AUTO_JOIN_KEY
        ) as? Boolean ?: false
    }

    /**
     * For fp_type "session" this returns "session-video-call"; it returns null when fp_type is
     * missing or is not a String.
     */
    private fun parseScreenType(): String? {
        var screenType: String? = null
        val webType = navDoc.pageParams[TYPE_KEY] as? String
        if (webType != null) {
            screenType = String.format(SCREEN_TYPE_KEY, webType)
        }
        return screenType
    }

    /**
     * The two public keys are the action and extra names that senders of webview broadcasts must
     * use.
     */
    companion object {
        private val TAG: String = WebViewNavFragment::class.java.simpleName
        private const val CBL_SCHEME = "cbl"
        private const val NO_CBL_QUERY_PARAM = "&cbl=false"
        private const val ID_WEBSOCKET_SIGNAL = "videoCalls_schedule_%s"
        private const val WEBSOCKET_SIGNAL = "videoCalls/schedule/%s"
        private const val VIDEO_BREAKOUT_ID_KEY = "video_breakout_id"
        private const val NOTIFY_REGISTRATION = "session_registration:breakout"
        private const val REGISTRATION_STATUS_KEY = "registrationStatus"
        private const val REGISTERED_KEY = "registered"
        private const val TYPE_KEY = "fp_type"
        private const val SCREEN_TYPE_KEY = "%s-video-call"
        private const val MODEL_ID_KEY = "model_id"
        private const val AUTO_JOIN_KEY = "auto-join"
        const val DATA_WEB_VIEW_BROADCAST = "webview:data"
        const val NOTIFY_WEB_VIEW_BROADCAST = "webview:notify"
    }
}
