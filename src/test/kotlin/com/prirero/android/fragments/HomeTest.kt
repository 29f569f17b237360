package com.prirero.android.fragments

import android.view.View
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import com.prirero.android.adapters.recyclerviews.FilterableListRecyclerAdapter
import com.tevapharm.tevameetings.R
import core.AppUtils
import o.PrireRoUri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * An activation link opens the event's home (the stand-in's menu, the nav doc its config doc
 * names) with the bottom bar of the bootstrap; a tap on a tab runs its opennav action, which opens
 * the tab's nav doc.
 */
@RunWith(AppTestRunner::class)
class HomeTest {
    private val start = AppStart.start()

    @After
    fun stop() = start.close()

    private fun openHome() {
        start.step("open:prirero://act?ANNA-E1-2030")
        start.settle { start.find("Event menu") != null }
    }

    @Test
    fun homeShowsTheBottomBarAndATabOpensItsNavDoc() {
        openHome()
        val nav = AppUtils.findNavigationController(start.activity.findViewById<FragmentContainerView>(R.id.nav_host_fragment))

        val bar = start.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        start.settle { bar.menu.size() == 3 }
        bar.selectedItemId = bar.menu.getItem(1).itemId
        start.settle { start.find("Ada Quill") != null }

        assertEquals(R.id.fragment_list_nav, nav.currentDestination!!.id)
        val list = start.activity.findViewById<RecyclerView>(R.id.list)
        assertEquals(3, (list.adapter as FilterableListRecyclerAdapter).getVisibleList().size)
    }

    /**
     * A tap on a row of a screen runs its prirero://opennav target, which opens that nav doc's
     * screen by its type (the agenda, the meeting form and the new post among them).
     */
    @Test
    fun aTapOnARowOpensTheScreenOfItsTarget() {
        openHome()
        val nav = AppUtils.findNavigationController(start.activity.findViewById<FragmentContainerView>(R.id.nav_host_fragment))
        mapOf("Highlights" to R.id.fragment_carousel, "Agenda" to R.id.fragment_agenda,
            "Book a meeting" to R.id.fragment_new_meeting, "New post" to R.id.fragment_blocks).forEach { (title, screen) ->
            start.settle { start.find(title) != null }
            var row = start.find(title)!!
            while (!row.hasOnClickListeners()) row = row.parent as View
            row.performClick()
            start.settle { nav.currentDestination!!.id == screen }
            assertEquals(title, screen, nav.currentDestination!!.id)
            nav.popBackStack()
        }
        // The menu's Speakers row opens the list screen with the rows of its data source, as the tab does.
        start.step("click:Speakers")
        start.settle { start.find("Ada Quill") != null }
        assertEquals(R.id.fragment_list_nav, nav.currentDestination!!.id)
        assertEquals(3, (start.activity.findViewById<RecyclerView>(R.id.list).adapter as FilterableListRecyclerAdapter).getVisibleList().size)
    }

    /**
     * The menu's row of a list whose nav doc has a remote source opens the paginated list; its
     * pages stop at the hidden class of the node's list URL (o/RemotePagingSource.kt:42), so it shows no rows.
     */
    @Test
    fun aListWithARemoteSourceOpensAsThePaginatedList() {
        openHome()
        start.step("click:Attendees")
        val nav = AppUtils.findNavigationController(start.activity.findViewById<FragmentContainerView>(R.id.nav_host_fragment))
        assertEquals(R.id.fragment_paginated_list, nav.currentDestination!!.id)
        assertEquals(0, start.activity.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount)
    }

    /** A shownav command from a screen over the home goes back to the home and opens the nav doc it names. */
    @Test
    fun showNavOpensTheNavDocItNames() {
        openHome()
        val host = start.activity.findViewById<FragmentContainerView>(R.id.nav_host_fragment).getFragment<NavHostFragment>()
        start.step("click:Agenda")
        PrireRoUri.parse("prirero://shownav?{\"nav_id\":\"new_message\"}").toPrireRoFunction().execute(host.childFragmentManager.primaryNavigationFragment!!)
        start.settle { host.navController.currentDestination!!.id == R.id.fragment_new_message }
        assertEquals(R.id.fragment_new_message, host.navController.currentDestination!!.id)
    }
}
