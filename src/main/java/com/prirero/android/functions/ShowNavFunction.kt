package com.prirero.android.functions

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.tevapharm.tevameetings.R
import common.ActionDispatcher
import common.Logger

class ShowNavFunction : UIPrireRoFunction() {
    override fun execute(frg: Fragment) {
        try {
            val params = parameters

            // here we are expecting two parameters, one is _id and the other is nav_id
            // we give priority to nav_id
            var nav_id = params["nav_id"] as String?

            if (TextUtils.isEmpty(nav_id)) {
                nav_id = params["_id"] as String?
            }

            // pop back to home, navigate up, then open the requested nav as "opennav" does
            val navController: NavController =
                NavHostFragment.findNavController(frg)
            // popBackStack returns false when fragment_home is not on the back stack, and
            // navigateUp is then skipped. Passing false keeps home itself.
            if (
                navController.popBackStack(R.id.fragment_home, false)
            ) {
                navController.navigateUp()
            }
            ActionDispatcher.dispatch(mapOf("method" to "opennav", "params" to mapOf("nav_id" to nav_id)), frg)
        } catch (e: Exception) {
            // Failures are logged only; the caller is not notified.
            Logger.logException(e)
        }
    }
}
