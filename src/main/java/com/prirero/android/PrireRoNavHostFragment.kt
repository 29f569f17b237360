/*
 * Extends the navigation host so that its NavController can also navigate through
 * ChromeCustomTabsNavigator, which is added after the default navigators set up by super.
 */
package com.prirero.android

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.prirero.android.utils.fragments.ChromeCustomTabsNavigator

class PrireRoNavHostFragment : NavHostFragment() {

    override fun onCreateNavController(navController: NavController) {
        super.onCreateNavController(navController)

        // Without a context the custom navigator is never added to this controller.
        val context = context ?: return

        navController.navigatorProvider.addNavigator(
            ChromeCustomTabsNavigator(context)
        )
    }
}
