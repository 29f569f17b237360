/*
 * Opens the "uri" parameter in a custom tab by navigating to to_custom_tab with the parsed Uri.
 * Nothing happens when that key is absent.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import com.tevapharm.tevameetings.R

import android.net.Uri
import androidx.core.os.bundleOf
import com.prirero.android.utils.fragments.ChromeCustomTabsNavigator

class OpenExternalUriFunction : PrireRoFunction() {

    override fun execute(fragment: Fragment) {
        val uri = parameters.get(uriParameter)
        if (uri != null) {
            // The value must be a String; any other type makes the cast throw a
            // ClassCastException.
            NavHostFragment.findNavController(fragment).navigate(R.id.to_custom_tab, bundleOf(ChromeCustomTabsNavigator.URI_KEY to Uri.parse(uri as String)))
        }
    }

    companion object {
        const val uriParameter = "uri"
    }

}
