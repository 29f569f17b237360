/*
 * Covers media playback. The first test fetches the node's bootstrap and builds a NavHostFragment
 * graph whose only destination is MediaNavFragment, fed with the bootstrap's media nav doc. It
 * then checks the player controller that PlayerControllers.controllerFor returns for the name
 * "media screen". The other tests work on that same named controller directly, on
 * VideoPlayer.isMediaUrl, and on the picture-in-picture manager's activity flow. Each test gets
 * its own backend, which is shut down afterwards.
 */
package o

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.prirero.android.fragments.MediaNavFragment
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import com.prirero.android.AppTestRunner
import com.prirero.android.di.PictureInPictureActivities
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stubs.server.BackendStub

/**
 * The media screen of the event's bootstrap loads its media from the node into the shared
 * player and plays it on a tap; muted autoplay plays without sound until the viewer asks for sound. Only stream and video URLs
 * play in the app. Opening a player closes the picture-in-picture activities it names.
 */
@RunWith(AppTestRunner::class)
class MediaPlayerTest {
    private val backend = BackendStub.start()

    @After
    fun stop() = backend.shutdown()

    @Test
    fun theMediaScreenLoadsTheNodesMediaAndPlaysItOnATap() {
        // The bootstrap is fetched only after the event is activated on this backend.
        LiveTestEvent.activate(backend)
        val body = OkHttpClient().newCall(Request.Builder().url(backend.nodeUrl() + "/api/v1/eid/E1/bootstrap").build())
            .execute().use { it.body!!.string() }
        // navs maps screen keys to nav docs, and the media screen's doc sits under the key media.
        val navs = ObjectMapperFactory.getObjectMapper().readValue(body, Map::class.java)["navs"] as Map<*, *>
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val host = NavHostFragment()
        // commitNow makes the host exist with a navController before setGraph is called on it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // A graph with one destination. The bundle becomes MediaNavFragment's arguments: the media
        // nav doc converted to NavDoc, and no toolbar.
        host.navController.setGraph(host.navController.createGraph(startDestination = "media") { fragment<MediaNavFragment>("media") },
            bundleOf("nav_doc" to ObjectMapperFactory.getObjectMapper().convertValue(navs["media"], NavDoc::class.java), "with_toolbar" to false))
        // The fragment is created asynchronously, so the test waits until its view exists.
        LiveTestEvent.waitFor { host.childFragmentManager.primaryNavigationFragment?.view != null }
        val view = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        // Looked up by name. The later tests use the same name and so reach the same controller.
        val player = PlayerControllers.controllerFor("media screen")

        assertEquals("Welcome to the summit", view.findViewById<TextView>(R.id.media_title).text.toString())
        // The media file URL is built from the node URL and the media id m1.
        assertTrue(player.isCurrentUrl(Uri.parse(backend.nodeUrl() + "/api/v1/eid/E1/files/m1")))
        // The media is loaded but does not play until it is tapped.
        assertFalse(player.player.playWhenReady)
        view.findViewById<View>(R.id.icon_play).performClick()
        assertTrue(player.player.playWhenReady)
    }

    @Test
    fun mutedAutoplayPlaysWithoutSoundUntilTheViewerAsksForIt() {
        val player = PlayerControllers.controllerFor("media screen")
        // Setting autoPlay to true is expected to mute the player (volume 0) and start playback;
        // setting it to false restores volume 1.
        player.autoPlay = true
        assertEquals(0f, player.player.volume)
        assertTrue(player.player.playWhenReady)
        player.autoPlay = false
        assertEquals(1f, player.player.volume)
    }

    @Test
    fun aNewUrlLoadedAtAPositionStartsThere() {
        val player = PlayerControllers.controllerFor("media screen")
        // The second argument is a position in milliseconds, so the player is expected to sit at 5
        // 000 ms straight after the load.
        player.load(backend.nodeUrl() + "/api/v1/eid/E1/files/m1?at=5s", 5_000L)
        assertEquals(5_000L, player.player.currentPosition)
    }

    @Test
    fun onlyStreamAndVideoUrlsPlayInTheApp() {
        // HLS (.m3u8), DASH (.mpd) and .mp4 URLs count as media; a plain web page and null do not.
        assertEquals(
            listOf(true, true, true, false, false),
            listOf("https://cdn.example/live/ls1.m3u8", "https://cdn.example/a.mpd", "https://cdn.example/v.mp4",
                "https://www.example/keynote", null).map { VideoPlayer.isMediaUrl(it) }
        )
    }

    @Test
    fun aScreenThatOpensClosesThePictureInPictureActivitiesOfTheKindsItNames() {
        val closed = mutableListOf<PictureInPictureActivities>()
        val manager = ServiceLocator.pictureInPictureManager()
        // UNDISPATCHED on Dispatchers.Unconfined runs the collector at once up to its first
        // suspension, so it is collecting before setActivities emits.
        val job = GlobalScope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            VirtualSessionFlow(manager.activityFlow).collect { closed += it }
        }
        // First every kind is set, then VideoCall alone. The assertion expects exactly one
        // VirtualSession to come out of these two calls.
        manager.setActivities(PictureInPictureActivities.values())
        manager.setActivities(PictureInPictureActivities.VideoCall)
        // The job is cancelled before the assertion so the collector stops.
        job.cancel()
        assertEquals(listOf(PictureInPictureActivities.VirtualSession), closed)
    }
}
