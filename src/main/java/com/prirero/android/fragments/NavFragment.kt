/*
 * Drives a nav-doc screen through the fragment lifecycle. onCreate takes the doc from the
 * arguments only when none was set, then starts analytics. onViewCreated fills the toolbar title
 * and the action menu. onStart and onStop pair the registering and unregistering of a reload
 * receiver. navDoc is read by every step, so a doc given through setNavDoc must be set before
 * onCreate to take the place of the argument. Subclasses must implement onReloadTriggered, and can
 * override the open hooks to change the reload triggers, the action params and the options menu.
 */
package com.prirero.android.fragments

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import androidx.annotation.LayoutRes
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.appreload.AppReloadFilter
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.appreload.receivers.SimpleAppReloadReceiver
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.actions.NavigationBarAction
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ReloadTriggers
import com.prirero.android.utils.analytics.events.NavEvent
import com.prirero.android.utils.analytics.properties.NavProperty
import o.ImageLoader
import o.NavHolder
import o.NavigationMenuItemClickListener
import o.ServiceLocator

/**
 * Base of the screens a nav doc describes (NavDirectionsType). The doc comes from the "nav_doc"
 * argument; the subclass builds its view part (navView, a NavHolder) in onCreateView. The toolbar
 * shows the doc's title and navigation-bar actions, and the screen reloads when one of the
 * reload triggers of its data source is broadcast.
 */
abstract class NavFragment<ND : NavDoc, V : NavHolder<*, *>> : CoreFragment {

    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    @JvmField
    var navDoc: ND? = null

    @JvmField
    var navView: V? = null

    /**
     * Set for screens shown without the app's toolbar inside another screen.
     */
    @JvmField
    var isSpotmanFragment = false

    /**
     * Fetched once, when the fragment is constructed; the menu tint reads it each time setNavMenu
     * runs.
     */
    protected val contrastModeHelper: ContrastModeHelper = ServiceLocator.contrastModeHelper()

    /**
     * Lazy, so it is first built when initAnalyticsTracking runs in onCreate.
     */
    val analyticsNavEvent: NavEvent by lazy { NavEvent(this) }

    /**
     * Non-null only from a registering registerForChanges until the next unregisterFromChanges,
     * which keeps one receiver registered at most.
     */
    private var appReloadReceiver: BaseAppReloadReceiver? = null

    /**
     * How the rows of a list doc ("decoration") are laid out.
     */
    enum class DecorationType {
        @JsonProperty("plain")
        PlainDecoration,

        @JsonProperty("indexed")
        IndexedDecoration,

        @JsonProperty("grouped")
        GroupedDecoration
    }

    fun getNavDoc(): ND? = navDoc

    fun setNavDoc(navDoc: ND?) {
        this.navDoc = navDoc
    }

    /**
     * Called by the view part when it is built.
     */
    @Suppress("UNCHECKED_CAST")
    fun setNavView(navView: NavHolder<*, *>?) {
        this.navView = navView as V?
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (navDoc == null) {
            // A doc already set on the fragment is kept; the argument is read only as a fallback.
            navDoc = arguments?.getSerializable(NAV_DOC_KEY) as ND?
        }
        setHasOptionsMenu(providesOptionsMenu())
        // Runs after navDoc is resolved, so the event gets the doc's data source.
        initAnalyticsTracking()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing doc or title gives an empty title.
        if (hasToolbar) setTitle(navDoc?.title ?: "")
        setNavMenu()
    }

    override fun onStart() {
        super.onStart()
        // Receivers are registered only while the fragment is started, so reloads never reach a
        // stopped screen.
        registerForChanges()
    }

    override fun onStop() {
        // Unregistered before super.onStop, the reverse of the order in onStart.
        unregisterFromChanges()
        super.onStop()
    }

    override fun getNavThemeDirectives(): JsonNode = ThemeHelper.getInstance().theme.getNav(navDoc)

    open fun providesOptionsMenu(): Boolean = false

    /**
     * Adds an item for each navigation-bar action of the doc, once its icon is loaded.
     */
    open fun setNavMenu() {
        val menu = toolbar?.menu ?: return
        // Contrast mode's primary colour wins. Otherwise the theme's
        // navigation_bar.title.font_color is used, with Color.BLACK as the default; path on absent
        // nodes does not throw.
        val tint = ColorStateList.valueOf(if (contrastModeHelper.hasAppearance()) {
            contrastModeHelper.getColor(ContrastModeColor.Primary)
        } else {
            ThemeHelper.getInstance().colorOrDefault(
                navThemeDirectives.path("navigation_bar").path("title").path("font_color").asText(), Color.BLACK)
        })
        // The action's index becomes the menu order, so items keep the doc's order even when icons
        // finish loading out of order.
        navDoc?.navigationBarActions?.forEachIndexed { order, action ->
            ImageLoader.loadDrawable(action.icon, requireContext(), 0, 0, object : ImageLoader.LoadListener() {
                override fun onLoadingComplete(resource: Drawable?) {
                    // Every item uses id 0, so only each item's own click listener tells the
                    // actions apart; the label falls back to the action's path.
                    val item = menu.add(0, 0, order, action.title ?: action.path)
                    item.iconTintList = tint
                    item.icon = resource
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                    item.setOnMenuItemClickListener(NavigationMenuItemClickListener(this@NavFragment, action))
                }
            })
        }
    }

    /**
     * Runs the action's app script with its params and those this screen adds for it.
     */
    fun handleNavigationAction(action: NavigationBarAction) {
        // The params are copied, so what addParamsToNavigationAction adds never changes the
        // action's own map.
        val params = HashMap<String, Any>(action.params ?: emptyMap())
        // A null key is passed as an empty string and a null path is run as an empty string.
        addParamsToNavigationAction(action.key ?: "", params)
        ServiceLocator.appScriptsExecutor().executeAppScript(action.path ?: "", params)
    }

    open fun addParamsToNavigationAction(actionKey: String, params: MutableMap<String, Any>) {}

    open fun getReloadTriggers(): ReloadTriggers =
        ReloadTriggers().apply { navDoc?.dataSource?.reloadTriggers?.let { addAll(it) } }

    open fun getAppReloadReceiver(): BaseAppReloadReceiver = object : SimpleAppReloadReceiver() {
        override fun onReloadTriggered() {
            this@NavFragment.onReloadTriggered()
        }
    }

    protected abstract fun onReloadTriggered()

    open fun registerForChanges() {
        val triggers = getReloadTriggers()
        // Returns early when the data source has no triggers, or when a receiver is already
        // registered, so repeated onStart calls register only once.
        if (triggers.isEmpty() || appReloadReceiver != null) return
        appReloadReceiver = getAppReloadReceiver().also {
            ServiceLocator.localBroadcaster().registerReceiver(it, AppReloadFilter(triggers))
        }
    }

    open fun unregisterFromChanges() {
        appReloadReceiver?.let { ServiceLocator.localBroadcaster().unregisterReceiver(it) }
        // Cleared so the next onStart can register a fresh receiver.
        appReloadReceiver = null
    }

    open fun initAnalyticsTracking() {
        analyticsNavEvent.setDataSource(navDoc?.dataSource)
    }

    fun trackDsLoadStart() {
        // elapsedRealtime is monotonic, so the measured duration is not affected by wall-clock
        // changes.
        analyticsNavEvent.timestamp = SystemClock.elapsedRealtime()
    }

    fun trackDsLoadFinished() {
        (analyticsNavEvent.properties as? NavProperty)?.duration = SystemClock.elapsedRealtime() - analyticsNavEvent.timestamp
    }

    override fun onDestroyView() {
        // The view part is torn down before the fragment's own view.
        navView?.onDestroy()
        super.onDestroyView()
    }

    companion object {
        const val NAV_DOC_KEY = "nav_doc"
    }
}
