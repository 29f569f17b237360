package com.prirero.android.fragments

import com.prirero.android.storeBootstrap
import android.view.View
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import com.prirero.android.adapters.recyclerviews.FilterableListRecyclerAdapter
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import core.AppUtils
import o.AppState
import o.NavHomeHelper
import o.PrireRoUri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * J16: home opens as the sync opens it once the event is loaded (the home nav id itself is behind
 * the hidden string of ActivationViewModel.loadNavDoc), with the bottom bar of the bootstrap; a
 * tap on a tab runs its opennav action, which opens the tab's nav doc.
 */
@RunWith(AppTestRunner::class)
class HomeTest {
    private val start = AppStart.start()

    @After
    fun stop() = start.close()

    private fun openHome() {
        val bootstrap = storeBootstrap(start.backend)
        @Suppress("UNCHECKED_CAST")
        AppState.getInstance().config = bootstrap["config"] as Map<String, Any>

        val nav = AppUtils.findNavigationController(start.activity.findViewById<FragmentContainerView>(R.id.nav_host_fragment))
        val home = ObjectMapperFactory.getObjectMapper().convertValue(AppState.getInstance().documents["menu"], NavDoc::class.java)
        NavHomeHelper.addHomeDestination(nav.navigatorProvider, nav.graph, home)
        nav.navigate(R.id.to_fragment_home, null, NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build())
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
     * J17: a tap on a row of a screen runs its prirero://opennav target, which opens that nav doc's
     * screen by its type (J20's agenda, J22's meeting form, J19's new post among them).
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
    }

    /**
     * J17: a list whose nav doc has a remote source opens as the paginated list; with no event
     * there is no node to page from, and the screen says it has no contents.
     */
    @Test
    fun aListWithARemoteSourceOpensAsThePaginatedList() {
        openHome()
        val nav = AppUtils.findNavigationController(start.activity.findViewById<FragmentContainerView>(R.id.nav_host_fragment))
        val home = (start.activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
        PrireRoUri.parse("prirero://opennav?{\"nav_id\":\"attendees\"}").toPrireRoFunction().execute(home)
        start.settle { start.activity.findViewById<View>(R.id.no_data_title)?.visibility == View.VISIBLE }
        assertEquals(R.id.fragment_paginated_list, nav.currentDestination!!.id)
        assertEquals(View.GONE, start.activity.findViewById<RecyclerView>(R.id.list).visibility)
    }
}
