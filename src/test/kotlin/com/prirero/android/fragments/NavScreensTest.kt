/*
 * Opens single nav-doc screens in isolation. Before each test, the event's bootstrap is stored
 * from a fresh BackendStub and one of its entries becomes AppState's config. show then hosts one
 * fragment as the only destination of a new NavHostFragment, passing it a NavDoc converted from
 * AppState's documents. Assertions run after waitFor, which alternates main-looper idles with
 * short sleeps. The bottom-bar test attaches its fragment directly instead. The last test empties
 * a list and broadcasts a reload trigger through the reload manager to see it refilled.
 */
package com.prirero.android.fragments

import com.prirero.android.storeBootstrap
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prirero.android.adapters.recyclerviews.FilterableListRecyclerAdapter
import com.prirero.android.bottombar.BottomNavigationNavFragment
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import o.AppState
import o.BaseActivity
import o.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.prirero.android.AppTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub

/**
 * The screens of the nav docs in the event's bootstrap (backend stand-in), as sync
 * stores it: a list screen, a menu (enum) screen, the bottom bar with a badge, and a reload when a
 * reload trigger of the screen's data source is broadcast.
 */
@RunWith(AppTestRunner::class)
class NavScreensTest {
    /**
     * One backend per test; stop shuts it down.
     */
    private lateinit var backend: BackendStub

    @Before
    fun bootstrapOfTheEvent() {
        backend = BackendStub.start()
        val bootstrap = storeBootstrap(backend)
        // The bootstrap's values are untyped, so the config map needs an unchecked cast.
        @Suppress("UNCHECKED_CAST")
        AppState.getInstance().config = bootstrap[""] as Map<String, Any>
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * convertValue turns the stored document map for the id into a NavDoc.
     */
    private fun navDoc(id: String): NavDoc =
        ObjectMapperFactory.getObjectMapper().convertValue(AppState.getInstance().documents[id], NavDoc::class.java)

    /**
     * Opens the screen of the nav doc as the app's navigation does: a destination of the
     * navigation host, with the doc as its argument.
     */
    private inline fun <reified F : Fragment> show(navId: String): F {
        // Each screen gets a fresh BaseActivity, so tests share no views.
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val host = NavHostFragment()
        // commitNow attaches the host at once, so its navController exists before setGraph is
        // called.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // With a single destination the screen opens immediately, with nav_doc and with_toolbar
        // false as its arguments.
        host.navController.setGraph(host.navController.createGraph(startDestination = "screen") { fragment<F>("screen") },
            bundleOf("nav_doc" to navDoc(navId), "with_toolbar" to false))
        idle()
        // Once navigation has run, the destination is the primary fragment of the host's child
        // manager; the cast to F is unchecked.
        return host.childFragmentManager.primaryNavigationFragment as F
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Data sources load off the main thread: the main looper is run until the screen shows it.
     */
    private fun waitFor(condition: () -> Boolean) {
        // Fifteen seconds at most. On timeout the loop just ends and the caller's assertion
        // reports the failure.
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        // One last idle runs any work posted after the condition first held.
        idle()
    }

    /**
     * Reads the visible rows, so it reflects any active search filter.
     */
    private fun titles(list: RecyclerView) =
        (list.adapter as FilterableListRecyclerAdapter).getVisibleList().map { it.title }

    @Test
    fun theListScreenShowsTheRowsOfItsDataSourceAndTheSearchNarrowsThem() {
        val fragment = show<ListNavFragment>("speakers")
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)
        waitFor { titles(list).isNotEmpty() }
        assertEquals(listOf("Ada Quill", "Ben Moss", "Cleo Park"), titles(list))
        // The rows are on screen: the list has its height and lays out a row for each.
        waitFor { list.childCount == 3 }
        assertTrue(list.height > 0 && list.getChildAt(0).height > 0)

        // The search term goes straight to the search handler as a message with what 0 and the
        // term as obj, so no text has to be typed; idle then delivers it.
        fragment.navView!!.searchHandler.sendMessage(fragment.navView!!.searchHandler.obtainMessage(0, "moss"))
        idle()
        // Lowercase moss matches Ben Moss, so the search ignores case.
        assertEquals(listOf("Ben Moss"), titles(list))
    }

    @Test
    fun theMenuScreenShowsItsHeaderAndElementRows() {
        val fragment = show<EnumNavFragment>("menu")
        val content = fragment.requireView().findViewById<android.view.ViewGroup>(R.id.content)
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (view is TextView && view.visibility == View.VISIBLE && view.text.isNotEmpty()) texts += view.text.toString()
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        // texts is rebuilt on each check because rows appear as data arrives; fifteen visible
        // non-empty texts is taken as the menu being shown.
        waitFor { texts.clear(); collect(content); texts.size >= 15 }
        // Compared as a set of the first fifteen, so which texts appear is checked but not their
        // order.
        assertEquals(setOf("Event menu", "Speakers", "Who is talking", "Highlights", "Pictures of the event",
            "Feedback", "Tell us what you think", "Keynote live", "Watch the opening keynote", "Agenda", "Sessions day by day",
            "New post", "Share something with everyone", "Book a meeting", "Meet another participant"), texts.take(15).toSet())
    }

    @Test
    fun theCarouselShowsOnePagePerEntryOfItsDataSource() {
        val fragment = show<CarouselNavFragment>("carousel")
        waitFor { fragment.navView!!.adapter.count > 0 }
        assertEquals(listOf("Welcome", "Keynote"), fragment.navView!!.adapter.pages.map { it["title"] })
    }

    @Test
    fun theBottomBarShowsTheTabsOfItsDataSourceWithTheirBadges() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val fragment = BottomNavigationNavFragment()
        // The bar is added straight to the activity rather than through show.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val bar = fragment.requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // The badge is waited for separately because it can arrive after the tabs.
        waitFor { bar.menu.size() == 3 && bar.getBadge(R.id.fragment_bottom_1) != null }
        assertEquals(listOf("Home", "Speakers", "Feedback"), (0 until bar.menu.size()).map { bar.menu.getItem(it).title.toString() })
        assertEquals(3, bar.getBadge(R.id.fragment_bottom_1)!!.number)
    }

    @Test
    fun theCancelButtonOfTheDownloadingScreenClosesIt() {
        val fragment = show<LoadingFragment>("downloading")
        // Cancel must remove the screen from its fragment manager, which isAdded false confirms
        // after the idle.
        fragment.requireView().findViewById<View>(R.id.cancel_button).performClick()
        idle()
        assertTrue(!fragment.isAdded)
    }

    @Test
    fun aBroadcastOfAReloadTriggerOfTheDataSourceReloadsTheScreen() {
        val fragment = show<ListNavFragment>("speakers")
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)
        waitFor { titles(list).isNotEmpty() }
        val adapter = list.adapter as FilterableListRecyclerAdapter
        // Emptying the adapter first ensures the rows seen later come from the reload, not from
        // the first load.
        adapter.clear()
        adapter.update()
        assertEquals(0, titles(list).size)

        // speakers_changed is a reload trigger of the speakers data source, so handling it refills
        // the list.
        ServiceLocator.appReloadManager().handleIntent(Intent("speakers_changed"))
        waitFor { titles(list).isNotEmpty() }
        assertEquals(3, titles(list).size)
    }
}
