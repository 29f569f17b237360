/*
 * Opens web addresses in a Chrome Custom Tab as a Navigation component destination type named
 * "chrome". navigate reads a Uri from the arguments bundle under URI_KEY, builds a themed
 * CustomTabsIntent and starts it with the navigator's context. No destination is added to the back
 * stack, so popBackStack has nothing to undo. The colours are read again from the theme's
 * navigation_bar section on every call.
 */
package com.prirero.android.utils.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.prirero.android.helpers.ThemeHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics

@Navigator.Name("chrome")
class ChromeCustomTabsNavigator(private val context: Context) : Navigator<ChromeCustomTabsNavigator.Destination>() {

    override fun createDestination(): Destination {
        return Destination(this)
    }

    private fun getCustomTabsIntent(): CustomTabsIntent {
        val theme = ThemeHelper.getInstance()
        val themeTabs = theme.theme.default.path("navigation_bar")
        // Both colours go through colorOrDefault with -0x1 as the fallback. The nodes come from
        // path, so an absent key gives a missing node instead of null.
        val toolbarColor: Int = theme.colorOrDefault(themeTabs.path("background_color").asText(), -0x1)
        val secondaryToolbarColor: Int = theme.colorOrDefault(themeTabs.path("title").path("font_color").asText(), -0x1)

        val builder = CustomTabsIntent.Builder()

        val colorSchemeParams = CustomTabColorSchemeParams.Builder()
        colorSchemeParams.apply {
            // OR-ing with 0xff000000 forces full alpha on the bar colours, so 0x00336699 becomes
            // 0xFF336699. The secondary colour is passed on unchanged.
            setToolbarColor(toolbarColor or 0xff000000.toInt())
            setSecondaryToolbarColor(secondaryToolbarColor)
            setNavigationBarColor(toolbarColor or 0xff000000.toInt())
            setNavigationBarDividerColor(secondaryToolbarColor)
        }
        builder.setDefaultColorSchemeParams(colorSchemeParams.build())
        builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
        builder.setStartAnimations(context, 2130772025, 2130772028)
        builder.setExitAnimations(context, 2130772026, 2130772029)

        return builder.build()
    }

    override fun navigate(destination: Destination, bundle: Bundle?, navOptions: NavOptions?, navigatorExtras: Extras?): NavDestination? {
        val customTabsIntent = getCustomTabsIntent()
        // If there is no bundle, or no Uri under URI_KEY, nothing opens and the call still returns
        // null.
        bundle?.let {
            val uri: Uri? = it.getParcelable(URI_KEY)
            uri?.let {
                try {
                    customTabsIntent.intent.data = it
                    ContextCompat.startActivity(context, customTabsIntent.intent, customTabsIntent.startAnimationBundle)
                } catch (e: ActivityNotFoundException) {
                    FirebaseCrashlytics.getInstance().setCustomKey("Activity not found for ", it.toString())
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
        // Returning null tells the NavController that no destination was added, so the back stack
        // stays as it was.
        return null
    }

    override fun popBackStack(): Boolean {
        // Reports a successful pop, since this navigator keeps no back stack entries of its own.
        return true
    }

    class Destination(navigator: Navigator<out NavDestination>) : NavDestination(navigator)

    companion object {
        const val URI_KEY = "ChromeCustomTabsNavigator.URI_KEY"
    }
}
