package o

import android.net.Uri
import com.prirero.android.AppTestRunner
import com.prirero.android.di.PictureInPictureActivities
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stubs.server.BackendStub

/**
 * J28: the media screens share one player; it loads a media URL of the event's node once, and
 * muted autoplay plays it without sound until the viewer asks for sound. Only stream and video URLs
 * play in the app. Opening a player closes the picture-in-picture activities it names.
 */
@RunWith(AppTestRunner::class)
class MediaPlayerTest {
    private val backend = BackendStub.start()

    @After
    fun stop() = backend.shutdown()

    @Test
    fun theSharedPlayerLoadsAMediaOfTheNodeOnceAndAutoplaysMuted() {
        val player = PlayerControllers.controllerFor("media screen")
        val media = Uri.parse(getNodeApiMediaIdUrl(backend.nodeUrl(), "E1", "files", "m1"))

        assertTrue(player.load(media))
        assertTrue(player.isCurrentUrl(media))
        assertFalse(player.player.playWhenReady)
        assertSame(player, PlayerControllers.controllerFor("full-screen player"))

        player.autoPlay = true
        assertEquals(0f, player.player.volume)
        assertTrue(player.player.playWhenReady)
        player.autoPlay = false
        assertEquals(1f, player.player.volume)
        player.stop()
        assertFalse(player.isCurrentUrl(media))
    }

    @Test
    fun onlyStreamAndVideoUrlsPlayInTheApp() {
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
        val job = GlobalScope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            VirtualSessionFlow(manager.activityFlow).collect { closed += it }
        }
        manager.setActivities(PictureInPictureActivities.values())
        manager.setActivities(PictureInPictureActivities.VideoCall)
        job.cancel()
        assertEquals(listOf(PictureInPictureActivities.VirtualSession), closed)
    }
}
