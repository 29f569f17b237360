package com.prirero.android.fragments

import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import core.AppUtils
import com.prirero.android.ui.virtualsessions.VirtualSessionFragment
import com.prirero.android.ui.virtualsessions.model.Question
import com.prirero.android.ui.virtualsessions.qna.QnaFragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.tevapharm.tevameetings.R
import o.FinishOnSessionEnd
import o.LiveTestEvent
import o.PrireRoUri
import o.ServiceLocator
import o.VideoCallActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The live stream and the web-view screen: from home, the live row opens the live-stream activity with
 * the stream of the stand-in (tabs, viewers, Q&A); a web-view nav doc opens its screen, whose web
 * view stops at the hidden string of EventWebView's constructor, and a video breakout signalled for
 * its page puts the video-call item in the toolbar, which opens the call.
 */
@RunWith(AppTestRunner::class)
class WebViewNavTest {
    private val start = AppStart.start()

    @After
    fun stop() = start.close()

    private val nav get() = AppUtils.findNavigationController(start.activity.findViewById<FragmentContainerView>(R.id.nav_host_fragment))

    private fun openHome() = start.step("open:prirero://act?ANNA-E1-2030")

    private fun currentFragment() =
        (start.activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    @Test
    fun theLiveRowOpensTheStreamWithItsTabsViewersAndQuestions() {
        openHome()
        start.step("click:Keynote live")

        // The start shows the live-stream activity the row started.
        val live = start.activity as FinishOnSessionEnd
        val host = live.supportFragmentManager.findFragmentById(R.id.virtual_session_nav_host_fragment) as NavHostFragment
        val tabs = live.findViewById<TabLayout>(R.id.tab_layout)
        LiveTestEvent.waitFor { tabs.tabCount == 3 && live.findViewById<TextView>(R.id.who_is_watching_tv).text.toString() == "1" }
        assertTrue(host.childFragmentManager.primaryNavigationFragment is VirtualSessionFragment)
        // Only the session the activity opened was made, none before it without a stream id.
        assertNull(host.navController.previousBackStackEntry)

        // The Q&A tab lists the stream's question of the stand-in.
        live.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        val session = host.childFragmentManager.primaryNavigationFragment!!
        LiveTestEvent.waitFor { session.childFragmentManager.fragments.any { it is QnaFragment && it.view != null } }
        val qna = session.childFragmentManager.fragments.first { it is QnaFragment }
        val list = qna.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        LiveTestEvent.waitFor { list.adapter?.itemCount == 1 }
        assertEquals("Will slides be shared?", ((list.adapter as ListAdapter<*, *>).currentList[0] as Question).question)

        // Leaving the app with a first-party stream playing goes on in picture-in-picture.
        start.controller.userLeaving()
        assertTrue(live.isInPictureInPictureMode)
    }

    /**
     * startPictureInPicturePreview: a stream id opens the live-stream activity on that stream; without
     * an id or a url nothing opens.
     */
    @Test
    fun thePictureInPictureFunctionOpensTheStreamOfItsId() {
        openHome()
        fun pip(params: Map<String, Any>) =
            PrireRoUri.fromMap(mapOf("method" to "startPictureInPicturePreview", "params" to params)).toPrireRoFunction().execute(currentFragment())
        pip(mapOf("id" to "ls1"))
        val intent = shadowOf(start.activity).nextStartedActivity
        assertEquals(FinishOnSessionEnd::class.java.name, intent.component!!.className)
        assertEquals("ls1", intent.getStringExtra("VirtualSessionNavFragment.LIVE_STREAM_ID_KEY"))

        pip(emptyMap())
        assertNull(shadowOf(start.activity).nextStartedActivity)
    }

    @Test
    fun aWebViewNavOpensItsScreenAndASignalledBreakoutOpensTheCall() {
        openHome()
        ServiceLocator.webSocketManager().connect(null)
        PrireRoUri.parse("prirero://opennav?{\"nav_id\":\"session_page\"}").toPrireRoFunction().execute(currentFragment())
        start.settle { nav.currentDestination?.id == R.id.fragment_webView }
        val screen = currentFragment() as WebViewNavFragment
        // The web view stops at the hidden string of EventWebView's constructor: the container stays empty.
        assertNull(screen.webView)
        LiveTestEvent.waitFor { "videoCalls/schedule/s1" in start.backend.hub().registrations("E1") }

        start.backend.hub().deliver("E1", mapOf("type" to "videoCalls/schedule/s1", "video_breakout_id" to "vc-s1"))
        start.settle { screen.toolbar?.menu?.findItem(0)?.title == "Video call" }
        val item = screen.toolbar!!.menu.getItem(0)
        assertEquals("Video call", item.title)
        screen.toolbar!!.menu.performIdentifierAction(item.itemId, 0)

        val call = shadowOf(start.activity).nextStartedActivity
        assertEquals(VideoCallActivity::class.java.name, call.component!!.className)
        assertEquals("vc-s1", call.getStringExtra("VideoCallActivity.SESSION_ID_KEY"))
        ServiceLocator.webSocketManager().disconnect("test over")
    }
}
