/*
 * Runs on each navigation destination change. It attaches the bottom navigation fragment on first
 * arrival at home and animates the content fade and bottom-bar slide together over 250 ms. It
 * shows or hides the bar according to the fullscreen argument and activeSet, and it sets screen
 * orientation from fullScreenSet.
 */
package shared

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import common.Logger
import com.prirero.android.PrireRoActivity
import com.prirero.android.bottombar.BottomNavigationNavFragment
import com.tevapharm.tevameetings.R

class DestinationChangedListener(private val activity: PrireRoActivity) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        Logger.debug("Destination change, destination: %1\$s, arguments: %2\$s".format(destination, arguments))

        val destinationId = destination.id

        // The bar fragment is added only when home is reached, a bar document exists and the
        // container is still empty, so later visits to home skip it.
        if (R.id.fragment_home == destinationId && BottomNavigationNavFragment.barNavDoc() != null &&
            activity.supportFragmentManager.findFragmentById(R.id.flBottomNavigation) == null
        ) {
            val supportFragmentManager = activity.supportFragmentManager
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.flBottomNavigation, BottomNavigationNavFragment(), "bottom_navigation")
            transaction.commit()
        }

        val transition = Fade().apply {
            // The activity's containers are force-unwrapped and throw if they are not set.
            addTarget(activity.navHostContainer!!)
        }

        val navTransition = Slide(Gravity.BOTTOM).apply {
            addTarget(activity.bottomNavContainer!!)
        }

        val set = TransitionSet().apply {
            addTransition(transition)
            addTransition(navTransition)
            setDuration(250L)
            ordering = TransitionSet.ORDERING_TOGETHER
        }

        // A null bundle or a missing key both mean not fullscreen.
        val fullscreen = arguments?.getBoolean("fullscreen") ?: false
        // Must start before the visibility change below so that change is animated.
        TransitionManager.beginDelayedTransition(activity.mainConstraintLayout!!, set)
        if (fullscreen || activity.activeSet.contains(destinationId)) {
            activity.bottomNavContainer!!.visibility = View.GONE
        } else {
            activity.bottomNavContainer!!.visibility = View.VISIBLE
        }

        // Destinations in fullScreenSet are locked to portrait; all others follow the sensor in
        // every orientation.
        activity.requestedOrientation = if (activity.fullScreenSet.contains(destinationId)) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
    }
}
