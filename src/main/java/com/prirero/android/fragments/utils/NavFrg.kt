/*
 * A subclass gets its lifecycle wiring in a fixed order: onCreate settles the options menu and
 * analytics, which makes the lazy doc read its argument first. onViewCreated then sets the title
 * and the action items, and onStart and onStop pair the reload receiver's registration and
 * removal. Subclasses change behaviour through the open hooks for menu, triggers, receiver, action
 * params and reload handling. trackDsLoadStart and trackDsLoadFinished bracket a data-source load
 * to time it.
 */
package com.prirero.android.fragments.utils

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.annotation.LayoutRes
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.appreload.AppReloadFilter
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.appreload.receivers.SimpleAppReloadReceiver
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.actions.NavigationBarAction
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ReloadTriggers
import com.prirero.android.utils.analytics.events.NavEvent as NavAnalyticsEvent
import com.prirero.android.utils.analytics.properties.NavProperty
import o.ImageLoader
import o.ServiceLocator

/**
 * Base of the nav-doc screens that bind their own layout. The doc comes from the "nav_doc"
 * argument and is always set; the toolbar shows its title and navigation-bar actions, and the
 * screen reloads when one of its data source's reload triggers is broadcast.
 */
abstract class NavFrg<ND : NavDoc>(@LayoutRes contentLayoutId: Int) : CoreFragment(contentLayoutId) {

    /**
     * requireArguments throws when the fragment was created without arguments.
     */
    @Suppress("UNCHECKED_CAST")
    val navDoc: ND by lazy { requireArguments().getSerializable(NAV_DOC_KEY) as ND }

    protected val contrastModeHelper: ContrastModeHelper = ServiceLocator.contrastModeHelper()

    val analyticsNavEvent: NavAnalyticsEvent by lazy { NavAnalyticsEvent(this) }

    private var appReloadReceiver: BaseAppReloadReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate, before any view exists, so an override must not depend on the view.
        setHasOptionsMenu(providesOptionsMenu())
        initAnalyticsTracking()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A doc without a title shows an empty title.
        if (hasToolbar) setTitle(navDoc.title ?: "")
        setNavMenu()
    }

    override fun onStart() {
        super.onStart()
        registerForChanges()
    }

    override fun onStop() {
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
        // In contrast mode the primary colour tints every icon. Otherwise it is the theme's
        // navigation-bar title font colour, with black passed as the default.
        val tint = ColorStateList.valueOf(if (contrastModeHelper.hasAppearance()) {
            contrastModeHelper.getColor(ContrastModeColor.Primary)
        } else {
            ThemeHelper.getInstance().colorOrDefault(
                navThemeDirectives.path("navigation_bar").path("title").path("font_color").asText(), Color.BLACK)
        })
        // Icons load asynchronously. The action's index is handed to the listener as its order, so
        // the items keep the doc's order whatever sequence the loads finish in.
        navDoc.navigationBarActions.forEachIndexed { order, action ->
            ImageLoader.loadDrawable(action.icon, requireContext(), 0, 0, NavFrgMenuIconListener(menu, order, action, tint, this))
        }
    }

    /**
     * Runs the action's app script with its params and those this screen adds for it.
     */
    fun handleNavigationAction(action: NavigationBarAction) {
        // A copy, so the added params never change the action's own map; a null map starts empty.
        val params = HashMap<String, Any>(action.params ?: emptyMap())
        addParamsToNavigationAction(action.key ?: "", params)
        ServiceLocator.appScriptsExecutor().executeAppScript(action.path ?: "", params)
    }

    open fun addParamsToNavigationAction(actionKey: String, params: MutableMap<String, Any>) {}

    /**
     * Built anew on each call. A doc without a data source yields no triggers.
     */
    open fun getReloadTriggers(): ReloadTriggers =
        ReloadTriggers().apply { navDoc.dataSource?.reloadTriggers?.let { addAll(it) } }

    open fun getAppReloadReceiver(): BaseAppReloadReceiver = object : SimpleAppReloadReceiver() {
        override fun onReloadTriggered() {
            this@NavFrg.onReloadTriggered()
        }
    }

    protected open fun onReloadTriggered() {}

    open fun registerForChanges() {
        val triggers = getReloadTriggers()
        // Without triggers nothing is registered. The non-null check keeps a second onStart from
        // registering a second receiver.
        if (triggers.isEmpty() || appReloadReceiver != null) return
        appReloadReceiver = getAppReloadReceiver().also {
            ServiceLocator.localBroadcaster().registerReceiver(it, AppReloadFilter(triggers))
        }
    }

    open fun unregisterFromChanges() {
        appReloadReceiver?.let { ServiceLocator.localBroadcaster().unregisterReceiver(it) }
        // Cleared, so the next onStart registers a fresh receiver.
        appReloadReceiver = null
    }

    open fun initAnalyticsTracking() {
        analyticsNavEvent.setDataSource(navDoc.dataSource)
    }

    fun trackDsLoadStart() {
        analyticsNavEvent.timestamp = SystemClock.elapsedRealtime()
    }

    /**
     * elapsedRealtime is monotonic, so a start at 1000 and a finish at 1350 record 350 ms. The
     * duration is set only when the properties are a NavProperty.
     */
    fun trackDsLoadFinished() {
        (analyticsNavEvent.properties as? NavProperty)?.duration = SystemClock.elapsedRealtime() - analyticsNavEvent.timestamp
    }

    companion object {
        const val NAV_DOC_KEY = "nav_doc"
    }
}
