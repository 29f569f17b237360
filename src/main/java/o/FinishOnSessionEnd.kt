/*
 * Hosts a live stream session inside a navigation graph and can shrink it into a
 * picture-in-picture window. The stream id and nav doc are read from saved state first and from
 * intent extras second. onNewIntent moves to a different session by navigating again, and ignores
 * a request for the session already shown. onStop sets stoppedInBackground and releases the
 * player, and onResume clears the flag. A PiP mode change that arrives while the flag is set
 * finishes the task. A VirtualSessionFlow subscription on lifecycleScope also finishes this
 * activity whenever the PiP manager reports VirtualSession.
 */
package o

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.ui.virtualsessions.VirtualSessionFragment
import com.tevapharm.tevameetings.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A PiP capable Activity to show live stream sessions.
 */
class FinishOnSessionEnd : BaseActivity() {
    /**
     * The helper is read once per instance, and onCreate recolours the container only for a
     * non-Default appearance.
     */
    private val contrastModeHelper = ServiceLocator.contrastModeHelper()

    private lateinit var navController: NavController
    private lateinit var liveStreamId: String
    private lateinit var mainContainer: View

    /**
     * onStop sets this and onResume clears it, so onPictureInPictureModeChanged can tell a mode
     * change after a stop from an ordinary PiP toggle.
     */
    private var stoppedInBackground: Boolean = false
    /**
     * It is written to saved state only when it is non-null.
     */
    private var analyticsParams: HashMap<String, Any?>? = null
    private var navDoc: WebViewNavDoc? = null

    companion object {
        @JvmStatic
        fun createIntent(context: Context, doc: WebViewNavDoc?): Intent =
            createIntent(context, doc, null)

        /**
         * Builds the extras for this activity
         */
        @JvmStatic
        private fun extrasFor(doc: WebViewNavDoc?, streamId: String?): Bundle {
            // A doc's own liveStreamId wins over streamId. For example, a doc with "abc" and a
            // streamId of "x" give "abc", and both null give "".
            val id = doc?.liveStreamId ?: streamId ?: ""
            return bundleOf(
                "VirtualSessionNavFragment.LIVE_STREAM_ID_KEY" to id,
                NavDocKey to doc,
                "fullscreen" to true, // start in full screen mode when opening this activity
            )
        }

        /**
         * The doc is stored as a Serializable under NavDocKey, which navDocFrom reads back.
         */
        @JvmStatic
        fun createIntent(context: Context, doc: WebViewNavDoc?, streamId: String?): Intent =
            Intent(context, FinishOnSessionEnd::class.java).putExtras(extrasFor(doc, streamId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_finish_on_session_end)

        ServiceLocator.pictureInPictureManager().setActivities(PictureInPictureActivities.VideoCall)

        val extras = intent.extras
        // This must run before liveStreamIdFrom, whose last fallback reads the navDoc field.
        navDoc = navDocFrom(extras, savedInstanceState)
        liveStreamId = liveStreamIdFrom(extras, savedInstanceState)

        mainContainer = findViewById(R.id.virtual_session_container)

        val navHost = findViewById<FragmentContainerView>(R.id.virtual_session_nav_host_fragment)
        navController = Navigation.findNavController(navHost)

        if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
            mainContainer.setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background2))
        }

        // The graph starts on the session this activity opens, so no session without its arguments is made.
        navController.setGraph(R.navigation.virtual_session_graph, VirtualSessionFragment.virtualSessionArgs(navDoc, liveStreamId))

        val pipEvents = ServiceLocator.pictureInPictureManager().activityFlow

        val pipFinishOnSessionEnd = VirtualSessionFlow(pipEvents)

        // a virtual session entering PiP elsewhere ends this one
        pipFinishOnSessionEnd
            .onEach { releaseSession(finish = true) }
            .launchIn(lifecycleScope)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val extras = intent.extras ?: return

        // Passing null as saved state means only the new intent's extras are read.
        val newNavDoc = navDocFrom(extras, null)
        val newLiveStreamId = liveStreamIdFrom(extras, null)

        // WebViewNavDoc is compared with equals. Without this early return, navigate would push
        // another copy of the same session.
        if (navDoc == newNavDoc && liveStreamId == newLiveStreamId) {
            return
        }

        navDoc = newNavDoc
        liveStreamId = newLiveStreamId

        showSession()
    }

    /**
     * Saved state wins over extras. The cast with as? turns a missing value or a value of another
     * type into null, so the next source is tried.
     */
    private fun navDocFrom(bundle: Bundle?, savedInstanceState: Bundle?) =
        savedInstanceState?.getSerializable(NavDocKey) as? WebViewNavDoc
            ?: bundle?.getSerializable(NavDocKey) as? WebViewNavDoc

    /**
     * For example, with no saved state, extras without the key and a navDoc whose id is "s1", the
     * result is "s1". If every source is absent, the result is "".
     */
    private fun liveStreamIdFrom(bundle: Bundle?, savedInstanceState: Bundle?) =
        savedInstanceState?.getString("VirtualSessionNavFragment.LIVE_STREAM_ID_KEY")
            ?: bundle?.getString("VirtualSessionNavFragment.LIVE_STREAM_ID_KEY")
            ?: navDoc?.liveStreamId
            ?: ""

    private fun showSession() {
        // Unlike setGraph in onCreate, this keeps the existing back stack and adds the session
        // destination with the new arguments.
        navController.navigate(
            R.id.virtualSessionFragment,
            VirtualSessionFragment.virtualSessionArgs(
                navDoc,
                liveStreamId
            )
        )
    }

    override fun onResume() {
        super.onResume()

        // we are back from the background
        stoppedInBackground = false
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        if (stoppedInBackground) {
            // the activity was stopped, so release the session and close the task
            releaseSession(finish = true)
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()

        // The nav host's primary navigation fragment is its current destination.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.virtual_session_nav_host_fragment)
        val virtualSession: VirtualSessionFragment? = navHostFragment?.childFragmentManager?.primaryNavigationFragment as? VirtualSessionFragment

        // onUserLeaveHint runs when the user leaves through Home or a similar action. PiP is
        // entered only for a session fragment whose stream is neither third-party nor null.
        if (virtualSession == null || virtualSession.is3rdPartyOrNullStream()) {
            // Do nothing because we are not supposed to go into PiP mode
        } else {
            enterPictureInPictureMode(virtualSession.updatePictureInPictureParams())
        }
    }

    override fun onStop() {
        super.onStop()

        stoppedInBackground = true

        // A configuration change such as rotation keeps the player. Any other stop releases it but
        // leaves the task open.
        if (!isChangingConfigurations) {
            releaseSession(finish = false)
        }
    }

    private fun releaseSession(finish: Boolean) {
        // The current stream id is recorded in the session store before the player is released.
        ServiceLocator.sessionStore().activeLiveStreamId = liveStreamId

        PlayerControllers.controllerFor(this).apply {
            currentUrl = null
            release()
        }

        if (finish) {
            // Besides finishing, finishAndRemoveTask also removes the task from the recents list.
            finishAndRemoveTask()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // This uses the same key as the extras, so liveStreamIdFrom prefers the restored value.
        outState.putString("VirtualSessionNavFragment.LIVE_STREAM_ID_KEY", liveStreamId)

        navDoc?.apply { outState.putSerializable(NavDocKey, this) }
        analyticsParams?.apply { outState.putSerializable("PrireRoActivity#analyticsParams", this) }

        // The stored timestamp is always zero.
        outState.putLong("PrireRoActivity#latestPipEventTimestamp", 0L)
    }
}

/**
 * One key is shared by the intent extras and the saved state.
 */
private const val NavDocKey = "nav_doc"
