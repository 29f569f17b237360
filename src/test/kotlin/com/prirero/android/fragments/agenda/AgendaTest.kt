package com.prirero.android.fragments.agenda

import com.prirero.android.storeBootstrap
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.provider.CalendarContract
import android.widget.ExpandableListView
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.DayPickerView
import com.prirero.android.AppTestRunner
import com.prirero.android.PrireRoNavHostFragment
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.fragments.SessionsListFragment
import com.prirero.android.fragments.SessionsNavFragment
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import common.TagView
import o.AppState
import o.BaseActivity
import o.PrireRoUri
import o.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import stubs.server.BackendStub

/**
 * The agenda: its days come from the calendar data source of the event's agenda nav doc (the
 * backend stand-in's bootstrap), each day's sessions are paged from the stand-in's agenda script,
 * the search and the filters screen narrow them, and a session's action adds it to the calendar.
 * The sessions list doc shows one page per day of its rows.
 */
@RunWith(AppTestRunner::class)
class AgendaTest {
    private lateinit var backend: BackendStub
    private lateinit var activity: BaseActivity
    private lateinit var host: NavHostFragment

    @Before
    fun bootstrapOfTheEvent() {
        backend = BackendStub.start()
        storeBootstrap(backend)
        // The sessions are posted to the active event's node.
        ServiceLocator.eventRepository().activeEvent = PrireRoEvent(eid = "E1", pid = "p1", nodeUrl = backend.nodeUrl())
    }

    @After
    fun stop() = backend.shutdown()

    private fun navDoc(id: String): NavDoc =
        ObjectMapperFactory.getObjectMapper().convertValue(AppState.getInstance().documents[id], NavDoc::class.java)

    /**
     * Opens the doc's screen the way the app navigates to it: the action of its type in the app's
     * navigation graph, with the doc as argument.
     */
    private fun <F : Fragment> open(action: Int, navId: String): F {
        val controller = Robolectric.buildActivity(BaseActivity::class.java)
        controller.get().setTheme(R.style.Theme_PrireRo)
        activity = controller.setup().get()
        host = PrireRoNavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        host.navController.setGraph(R.navigation.nav_graph)
        host.navController.navigate(action, bundleOf("nav_doc" to navDoc(navId)))
        idle()
        @Suppress("UNCHECKED_CAST")
        return host.childFragmentManager.primaryNavigationFragment as F
    }

    /**
     * Runs the main looper, moving its clock on a little so that delayed work (a search waits
     * for the typing to stop) comes due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
            // A layout asked for during the host's layout pass can be dropped by the window; it lays
            // the screen out again, as a device does on its next window change.
            (activity.window.decorView.parent as? android.view.ViewParent)?.requestLayout()
        }
        idle()
    }

    private fun day(agenda: AgendaNavFragment, dayIndex: Int): AgendaDayFragment? =
        agenda.childFragmentManager.fragments.filterIsInstance<AgendaDayFragment>()
            .firstOrNull { it.arguments?.getInt(AgendaDayFragment.KEY_AGENDA_DAY_INDEX) == dayIndex && it.isResumed }

    /**
     * The titles of a day's sessions once all its pages are loaded: showing the last row asks the
     * pager for the next page.
     */
    private fun sessions(agenda: AgendaNavFragment, dayIndex: Int, expected: Int): List<String?> {
        waitFor {
            val view = day(agenda, dayIndex)?.view
            val list = view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
            val adapter = day(agenda, dayIndex)?.takeIf { view != null }?.pagingAdapter
            if (adapter != null && adapter.itemCount > 0) list?.scrollToPosition(adapter.itemCount - 1)
            adapter?.itemCount == expected
        }
        return day(agenda, dayIndex)!!.pagingAdapter.snapshot().items.map { it.title }
    }

    @Test
    fun theAgendaShowsTheDaysOfItsCalendarAndThePagedSessionsOfTheChosenDay() {
        val agenda = open<AgendaNavFragment>(R.id.to_fragment_agenda, "agenda")
        val days = agenda.requireView().findViewById<DayPickerView>(R.id.flCalendar)
        waitFor { days.adapter?.itemCount == 3 }
        assertEquals(3, days.adapter!!.itemCount)
        assertEquals(2, agenda.getNumberOfDays())

        assertEquals(listOf("Opening keynote", "Data in practice", "Lunch", "Panel: open source"), sessions(agenda, 0, 4))
        // A row shows its start, then its end, then its title, one under another.
        val rows = day(agenda, 0)!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        rows.scrollToPosition(0)
        waitFor { rows.findViewHolderForAdapterPosition(0) != null }
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        val tops = listOf(R.id.startTime, R.id.endTime, R.id.title).map { row.findViewById<android.view.View>(it).top }
        assertEquals(tops.sorted().distinct(), tops)

        agenda.onDayPicked(1)
        assertEquals(listOf("Workshop: mobile apps", "Closing"), sessions(agenda, 1, 2))
    }

    @Test
    fun theSearchAndTheFiltersNarrowTheSessionsOfTheDay() {
        val agenda = open<AgendaNavFragment>(R.id.to_fragment_agenda, "agenda")
        sessions(agenda, 0, 4)

        val search = agenda.toolbar.menu.findItem(R.id.menu_search).actionView as SearchView
        search.setQuery("panel", true)
        assertEquals(listOf("Panel: open source"), sessions(agenda, 0, 1))
        search.setQuery("", false)
        assertEquals(4, sessions(agenda, 0, 4).size)

        agenda.toolbar.menu.performIdentifierAction(R.id.menu_filtering_trigger, 0)
        waitFor { host.childFragmentManager.primaryNavigationFragment is AgendaFiltersFragment }
        val filters = host.childFragmentManager.primaryNavigationFragment as AgendaFiltersFragment
        val tags = filters.requireView().findViewById<android.view.ViewGroup>(R.id.options)
        (0 until tags.childCount).map { tags.getChildAt(it) as TagView }.first { it.text == "Tech" }.performClick()
        filters.requireView().findViewById<android.view.View>(R.id.agenda_filters_apply).performClick()
        waitFor { host.childFragmentManager.primaryNavigationFragment is AgendaNavFragment }

        val filtered = host.childFragmentManager.primaryNavigationFragment as AgendaNavFragment
        assertEquals(listOf("Data in practice", "Panel: open source"), sessions(filtered, 0, 2))
        assertEquals(true, filtered.isFilterChipVisible())
    }

    @Test
    fun aSessionsActionAddsItToTheCalendar() {
        val agenda = open<AgendaNavFragment>(R.id.to_fragment_agenda, "agenda")
        sessions(agenda, 0, 4)
        val sent = mutableListOf<Intent>()
        ServiceLocator.broadcastBus().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                sent += intent
            }
        }, IntentFilter("com.prirero.android.EXECUTE_PRIRERO_FUNCTION").apply { addCategory(activity.packageName) })
        val calendar = Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
        shadowOf(activity.packageManager).addResolveInfoForIntent(calendar,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "calendar"; name = "Calendar" } })

        // A tap on a session's row hands its action to the activity, which runs it as a function.
        val day = day(agenda, 0)!!
        val list = day.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount > 0 }
        val row = day.pagingAdapter.snapshot()[list.getChildAdapterPosition(list.getChildAt(0))]!!
        list.getChildAt(0).performClick()
        idle()
        @Suppress("UNCHECKED_CAST")
        val action = sent.single().getSerializableExtra("target_object") as Map<String, Any>
        PrireRoUri.fromMap(action).toPrireRoFunction().execute(agenda)

        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_INSERT, started.action)
        assertEquals(row.title, started.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals(row.subtitle!!.substringBefore(" ·"), started.getStringExtra(CalendarContract.Events.EVENT_LOCATION))
        assertEquals(row.startTimestamp!! * 1000, started.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        assertEquals(row.endTimestamp!! * 1000, started.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))
    }

    @Test
    fun aDayWithoutSessionsShowsTheEmptyStateOfTheDoc() {
        val agenda = open<AgendaNavFragment>(R.id.to_fragment_agenda, "agenda")
        sessions(agenda, 0, 4)
        val search = agenda.toolbar.menu.findItem(R.id.menu_search).actionView as SearchView
        search.setQuery("nothing like this", true)
        val label = { day(agenda, 0)?.view?.findViewById<android.widget.TextView>(R.id.noDataDescription) }
        waitFor { label()?.visibility == android.view.View.VISIBLE }
        assertEquals("No session matches your search", label()!!.text.toString())
    }

    @Test
    fun theSessionsListShowsOnePagePerDayAndItsSearchNarrowsThePage() {
        val sessions = open<SessionsNavFragment>(R.id.to_fragment_sessions, "sessions")
        waitFor { sessions.sessionPagesList?.size == 2 }
        assertEquals(listOf("Tue 14 May", "Wed 15 May"), sessions.sessionPagesList!!.map { it.title })
        // Each row is rendered with the templates of its session type's render block.
        assertEquals(listOf("Opening keynote", "Data in practice", "Workshop: mobile apps"),
            sessions.sessionPagesList!!.flatMap { page -> page.values.map { it.title } })

        val page = { sessions.childFragmentManager.fragments.filterIsInstance<SessionsListFragment>().first { it.isResumed } }
        waitFor { sessions.childFragmentManager.fragments.any { it is SessionsListFragment && it.isResumed } }
        val list = page().requireView().findViewById<ExpandableListView>(R.id.list)
        assertEquals(2, list.expandableListAdapter.groupCount)

        sessions.navView!!.search("keynote")
        waitFor { list.expandableListAdapter.groupCount == 1 }
        assertEquals(1, list.expandableListAdapter.groupCount)
        assertFalse(page().sessionsData.isEmpty())
    }
}
