/*
 * Subclasses supply the list through getRecyclerView. Registration in onResume and removal in
 * onPause pair up across each resume/pause cycle. Any exception thrown while scrolling is reported
 * through ErrorReporter instead of escaping onReceive.
 */
package com.prirero.android.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.models.navdoc.NavDoc
import common.ErrorReporter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearSmoothScroller
import o.NavHolder

/**
 * Fragment that listens to the "BottomNavigationNavFragment#TappedOnAlreadyActiveItem" broadcast while resumed and scrolls its list to the top
 */

abstract class ScrollableNavFragment<ND : NavDoc, V : NavHolder<*, *>> : NavFragment<ND, V>() {

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(scrollToTopReceiver, IntentFilter("BottomNavigationNavFragment#TappedOnAlreadyActiveItem"))
    }

    override fun onPause() {
        // Unregisters before calling super, while requireContext still returns the context.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(scrollToTopReceiver)
        super.onPause()
    }

    /**
     * One instance is created per fragment and used for both register and unregister, so
     * unregisterReceiver matches the same receiver.
     */
    val scrollToTopReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                scrollToTop()
            } catch (e: Exception) {
                ErrorReporter.report(e, "Couldn't scroll to top triggered from broadcast")
            }
        }
    }

    private fun scrollToTop() {
        // Smooth scroll target is the first item
        val firstVisibleItemPosition = TopSmoothScroller(requireContext()).apply { targetPosition = 0 }

        // Nothing scrolls when getRecyclerView returns null or the list has no layout manager.
        getRecyclerView()?.layoutManager?.startSmoothScroll(firstVisibleItemPosition)
    }

    protected abstract fun getRecyclerView(): RecyclerView?

    class TopSmoothScroller internal constructor(context: Context) : LinearSmoothScroller(context) {
        // Snap to start
        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
    }
}
