package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.models.navdoc.NavDoc
import com.google.firebase.crashlytics.FirebaseCrashlytics

abstract class UIPrireRoFunction : PrireRoFunction() {
    /**
     * This function should be used from the UI PrireRoFunction implementations
     * whenever we have the poss to add a new Fragment to
     * the current Navigation Stack.
     */
    open fun addTopFragment(fragment: Fragment, directions: NavDirections) {
        // Navigation failures are recorded and swallowed so the calling function carries on.
        try {
            NavHostFragment.findNavController(fragment)
                .navigate(directions.actionId, directions.arguments)
        } catch (e: Exception) {
            // Track the error and move on.
            FirebaseCrashlytics
                .getInstance()
                .apply {
                    // Add NavDoc to be able to better track / debug.
                    (directions.arguments.getSerializable("nav_doc"
                    ) as? NavDoc)?.id?.let {
                        // The NavDoc id is set before recordException so the report carries it;
                        // without a NavDoc under nav_doc it is skipped.
                        setCustomKey("NavDoc", it)
                    }
                }.recordException(e)
        }
    }
}
