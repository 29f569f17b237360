/*
 * Hosts a video call. It registers itself with the picture-in-picture manager as VirtualSession,
 * reads the session and conversation ids, and starts a navigation graph with them. Leaving the app
 * enters picture-in-picture. The call ends when the activity stops for any reason other than a
 * configuration change, when picture-in-picture mode changes after a stop, or when the manager
 * emits VideoCall. Each coordinator state emission opens the full video call dialog.
 */
package o

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.Rational
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.ui.videocall.OnBoardingDialogFragment
import com.tevapharm.tevameetings.R

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Suppress("TooManyFunctions")
class VideoCallActivity : BaseActivity() {
    /**
     * Set in onStop and cleared in onResume; a picture-in-picture mode change that arrives while
     * it is true ends the call.
     */
    private var stopped = false

    private lateinit var sessionId: String
    private lateinit var conversationId: String

    private lateinit var rootView: View
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_call)

        ServiceLocator.pictureInPictureManager().setActivities(PictureInPictureActivities.VirtualSession)

        // Saved state takes priority over intent extras, so a recreated activity keeps its ids; if
        // neither holds a value, the id falls back to an empty string.
        sessionId = savedInstanceState?.getString(SESSION_ID_KEY)
            ?: intent.extras?.getString(SESSION_ID_KEY) ?: ""
        conversationId = savedInstanceState?.getString(CONVERSATION_ID_KEY)
            ?: intent.extras?.getString(CONVERSATION_ID_KEY) ?: ""

        rootView = findViewById(R.id.video_call_container); val navHostFragment = findViewById<FragmentContainerView>(
            R.id.video_call_nav_host_fragment
        )
        navController = navHostFragment.getFragment<NavHostFragment>().navController

        // navigation graph resource, started with the on-boarding dialog's arguments
        navController.setGraph(2131820545, OnBoardingDialogFragment.dialogArgs(sessionId, conversationId))

        // Each VideoCall value from the manager ends this call; collection runs in lifecycleScope,
        // so it stops when the activity is destroyed.
        ServiceLocator.pictureInPictureManager().activityFlow
            .filter { it == PictureInPictureActivities.VideoCall }
            .onEach { endCall() }
            .launchIn(lifecycleScope)

        // Every emission navigates to the full video call dialog, whatever the state value is.
        ServiceLocator.videoCallCoordinator().state.observe(this) {
            navController.navigate(R.id.to_dialog_video_call_full, null, null, null)
        }
    }

    override fun onResume() {
        super.onResume()
        stopped = false
    }

    fun enterPip() {
        // The container's on-screen bounds become the source hint, and its size sets the aspect
        // ratio; for example, a 1080×1920 view gives 1080:1920.
        val rect = Rect()
        rootView.getGlobalVisibleRect(rect)

        val params = PictureInPictureParams.Builder()
            .setAspectRatio(Rational(rootView.width, rootView.height))
            .setSourceRectHint(rect)
            .build()
        setPictureInPictureParams(params)
        enterPictureInPictureMode(params)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        if (stopped) {
            endCall()
        }
    }

    /**
     * When the user leaves through Home or Recents, the call moves into picture-in-picture instead
     * of ending.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        enterPip()
    }

    override fun onStop() {
        super.onStop()

        stopped = true
        // A stop caused by rotation or another configuration change keeps the call; any other stop
        // ends it.
        if (!isChangingConfigurations) {
            endCall()
        }
    }

    /**
     * Marks the call as ending in CallStates before the coordinator ends it, then finishes the
     * activity and removes its task from recents.
     */
    fun endCall() {
        CallStates.of(this).isEnding = true
        ServiceLocator.videoCallCoordinator().endCall()
        finishAndRemoveTask()
    }

    /**
     * onCreate reads these saved ids back first when the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SESSION_ID_KEY, sessionId)
        outState.putString(CONVERSATION_ID_KEY, conversationId)
    }

    companion object {
        private const val SESSION_ID_KEY = "VideoCallActivity.SESSION_ID_KEY"
        private const val CONVERSATION_ID_KEY = "VideoCallActivity.CONVERSATION_ID_KEY"

        /**
         * sessionId may be null, in which case onCreate falls back to an empty string.
         */
        @JvmStatic
        fun createIntent(context: Context, sessionId: String?, conversationId: String) =
            Intent(context, VideoCallActivity::class.java).putExtras(
                bundleOf(
                    SESSION_ID_KEY to sessionId,
                    CONVERSATION_ID_KEY to conversationId
                )
            )
    }
}
