package com.prirero.android

import android.widget.TextView
import com.prirero.android.domain.data.model.PrireRoEvent
import com.tevapharm.tevameetings.R
import androidx.navigation.NavOptions
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.runBlocking
import o.AppState
import o.NavHomeHelper
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class StartTest {

    /** J1: with no active event stored, the splash leads to the landing page of the backend's login config. */
    @Test
    fun withoutActiveEventTheLandingPageShowsTheLoginConfig() {
        val app = AppStart.start()
        try {
            app.settle { (app.find("left_footer") as? TextView)?.text?.isNotEmpty() == true }
            // stubs/server/data/login-config.json: left_footer_action and right_footer_action titles
            assertEquals("Help", (app.find("left_footer") as TextView).text.toString())
            assertEquals("Privacy", (app.find("right_footer") as TextView).text.toString())
        } finally {
            app.close()
        }
    }

    /**
     * J1: a stored active event is opened: the sync loads it again from the stand-in by its code and
     * stores its session and nav docs. The sync then stops at the hidden bootstrap config key
     * (SessionSyncJob) and the hidden home nav id (ActivationViewModel.loadNavDoc); the home nav
     * doc it stored is opened as the sync screen does, and home shows with it.
     */
    @Test
    fun withAnActiveEventStoredItIsLoadedAndItsHomeOpens() {
        val app = AppStart.start { backend ->
            val event = PrireRoEvent(actCode = "ANNA-E1-2030", eid = "E1", pid = "p1", nodeUrl = backend.nodeUrl())
            runBlocking { ServiceLocator.eventRepository().apply { saveEvent(event); saveActiveEvent(event) } }
        }
        try {
            app.settle { AppState.getInstance().documents["home"] != null }
            val stored = runBlocking { ServiceLocator.eventRepository().database.prireRoDao().events() }.single()
            assertEquals("Spring Summit 2030", stored.eventName)
            val home = ObjectMapperFactory.getObjectMapper().convertValue(AppState.getInstance().documents["home"], NavDoc::class.java)
            val navController = (app.activity as PrireRoActivity).navController!!
            NavHomeHelper.addHomeDestination(navController.navigatorProvider, navController.graph, home)
            navController.navigate(R.id.to_fragment_home, null, NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build())
            app.settle()
            assertEquals(R.id.fragment_home, navController.currentDestination?.id)
            assertEquals("News feed", (navController.currentBackStackEntry?.arguments?.getSerializable("nav_doc") as NavDoc).title)
        } finally {
            app.close()
        }
    }
}
