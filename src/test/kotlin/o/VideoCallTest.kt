package o

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.Session
import com.prirero.android.AppTestRunner
import com.prirero.android.ui.videocall.OnBoardingDialogFragment
import com.prirero.android.ui.videocall.VideoCallFragment
import com.tevapharm.tevameetings.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub

/**
 * The call of a conversation opens with the session id and conversation id its session holds
 * (the session itself comes through the hidden URL builder of ConversationViewModel.loadSession),
 * joins through the stand-in video SDK, shows the others who publish in the room, mutes, and hangs
 * up. Then the rules it rests on: the on-boarding's permission branches, the grid of two or more
 * others, a participant leaving, and a full room.
 */
@RunWith(AppTestRunner::class)
class VideoCallTest {
    private lateinit var backend: BackendStub
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        backend = BackendStub.start()
        LiveTestEvent.activate(backend)
    }

    @After
    fun stop() = backend.shutdown()

    /** Another participant of the room: a session of the same id that publishes its camera. */
    private fun otherParticipant(name: String) = Session.Builder(context, "", "vc-c1").build().also {
        it.connect("")
        it.publish(Publisher.Builder(context).name(name).build())
    }

    private fun openCall(vararg granted: String): Pair<VideoCallActivity, NavHostFragment> {
        // INTERNET is granted at install.
        shadowOf(context).grantPermissions(Manifest.permission.INTERNET, *granted)
        val activity = Robolectric.buildActivity(VideoCallActivity::class.java,
            VideoCallActivity.createIntent(context, "vc-c1", "c1")).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.video_call_nav_host_fragment) as NavHostFragment
        LiveTestEvent.waitFor { current(host) is OnBoardingDialogFragment }
        // The system answers the on-boarding's request with what the user granted.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            request.requestedPermissions.map { activity.checkSelfPermission(it) }.toIntArray())
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return activity to host
    }

    private fun current(host: NavHostFragment): Fragment? = host.childFragmentManager.fragments.lastOrNull()

    private fun <T : View> dialogView(host: NavHostFragment, id: Int): T =
        (current(host) as DialogFragment).requireDialog().findViewById(id)

    @Test
    fun theCallJoinsTheRoomShowsTheOthersMutesAndHangsUp() {
        val ben = otherParticipant("Ben Carter")
        val (activity, host) = openCall(Manifest.permission.RECORD_AUDIO)
        dialogView<View>(host, R.id.join_without_video).performClick()
        LiveTestEvent.waitFor { current(host) is VideoCallFragment }
        val screen = current(host)!!.requireView()
        LiveTestEvent.waitFor { screen.findViewById<TextView>(R.id.main_name)?.text == "Ben Carter" }
        assertEquals("BC", screen.findViewById<TextView>(R.id.main_short_name).text)
        val coordinator = ServiceLocator.videoCallCoordinator()
        assertEquals("vc-c1", coordinator.session!!.sessionId)

        screen.findViewById<View>(R.id.fab_mute).performClick()
        assertFalse(coordinator.publisher.value!!.publishAudio)
        screen.findViewById<View>(R.id.fab_hang_up).performClick()
        LiveTestEvent.waitFor { current(host) is DialogFragment }
        dialogView<View>(host, R.id.hang_up).performClick()
        assertTrue(activity.isFinishing)
        assertNull(coordinator.session)
        ben.disconnect()
    }

    @Test
    fun withoutTheMicrophoneNoJoinWorksAndWithoutTheCameraOnlyTheJoinWithoutVideo() {
        val (_, host) = openCall()
        assertEquals(listOf(false, false, true), listOf(R.id.join_with_video, R.id.join_without_video, R.id.no_video_placeholder)
            .map { dialogView<View>(host, it).let { v -> if (it == R.id.no_video_placeholder) v.visibility == View.VISIBLE else v.isEnabled } })
        val (_, audioOnly) = openCall(Manifest.permission.RECORD_AUDIO)
        assertFalse(dialogView<View>(audioOnly, R.id.join_with_video).isEnabled)
        assertTrue(dialogView<View>(audioOnly, R.id.join_without_video).isEnabled)
    }

    @Test
    fun twoOthersPageIntoTheGridAndOneWhoLeavesDropsOutAndAFullRoomEndsTheCallOnLeave() {
        val ben = otherParticipant("Ben Carter")
        val cleo = otherParticipant("Cleo Dahl")
        val (activity, host) = openCall(Manifest.permission.RECORD_AUDIO)
        dialogView<View>(host, R.id.join_without_video).performClick()
        LiveTestEvent.waitFor { current(host) is VideoCallFragment }
        val screen = current(host)!!.requireView()
        val list = screen.findViewById<RecyclerView>(R.id.video_call_recycler_view)
        // The active speaker's page, then the grid of the user and the two others.
        LiveTestEvent.waitFor { list.adapter?.itemCount == 4 }
        // The user pages on to the grid.
        list.scrollToPosition(2)
        cleo.disconnect()
        LiveTestEvent.waitFor { list.adapter?.itemCount == 1 }
        LiveTestEvent.waitFor { screen.findViewById<TextView>(R.id.main_name)?.text == "Ben Carter" }
        ben.disconnect()
        LiveTestEvent.waitFor { screen.findViewById<TextView>(R.id.main_name)?.text != "Ben Carter" }
        val coordinator = ServiceLocator.videoCallCoordinator()
        assertEquals(emptyList<Any>(), coordinator.subscriberIds.value)
        // The grid's rows that left the list no longer hear the call's changes.
        assertEquals(emptyList<Any>(), coordinator.controlListeners.filterIsInstance<VideoCallGridAdapter.ParticipantViewHolder>())

        coordinator.sessionListener.onError(coordinator.session!!, OpentokError("The room is full"))
        LiveTestEvent.waitFor { current(host) is DialogFragment }
        dialogView<View>(host, R.id.leave).performClick()
        assertTrue(activity.isFinishing)
        assertNull(coordinator.session)
    }
}
