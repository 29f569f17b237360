package shared

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.prirero.android.PrireRoActivity
import com.prirero.android.bottombar.BottomNavigationNavFragment
import com.tevapharm.tevameetings.R

class DestinationChangedListener(private val activity: PrireRoActivity) : NavigationController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavigationController,
        destination: NavigationDestination,
        arguments: Bundle?
    ) {
        val activity = activity

        Logger.logFormatted("Destination change, destination: %1\$s, arguments: %2\$s", destination, arguments)

        val destinationId = destination.id

        // Adds the bottom navigation fragment at most once. This happens only on home, only when
        // it is configured, and only while its container is empty.
        if (R.id.fragment_home == destinationId && AppScope.appConfig().bottomNavigation != null &&
            activity.supportFragmentManager.findFragmentById(R.id.flBottomNavigation) == null
        ) {
            val supportFragmentManager = activity.supportFragmentManager
            val transaction: FragmentTransactionBase = FragmentTransactionRecord(supportFragmentManager)
            transaction.addOperation(R.id.flBottomNavigation, BottomNavigationNavFragment(), "bottom_navigation", 2)
            transaction.commit()
        }

        // The content fades while the bottom bar slides, and both run for 250 ms.
        val transition = FadeTransition().apply {
            addTarget(activity.mainContent)
        }

        val navTransition = SlideTransition(80).apply {
            addTarget(activity.bottomNavigationContainer)
        }

        val set = TransitionSetBuilder().apply {
            addTransition(transition)
            addTransition(navTransition)
            setDuration(250L)
            setOrdering(0)
        }

        // Missing arguments or a missing key both mean the destination is not fullscreen.
        val fullscreen = arguments?.getBoolean("fullscreen") ?: false
        // Started before the visibility change so that the change is animated.
        TransitionManager.beginDelayedTransition(activity.rootLayout, set)
        if (fullscreen || activity.destinationsWithoutBottomBar.contains(destinationId)) {
            activity.bottomNavigationContainer.visibility = View.GONE
        } else {
            activity.bottomNavigationContainer.visibility = View.VISIBLE
        }

        // Only listed destinations are locked to portrait. All others follow the sensor in every
        // orientation.
        activity.requestedOrientation = if (activity.portraitDestinations.contains(destinationId)) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
    }
}
