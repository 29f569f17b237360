/*
 * Wraps an ExoPlayer PlayerView inside a ConstraintLayout and ties it to a VideoPlayer controller.
 * setController moves this view's listener registration from the old controller to the new one and
 * syncs the mute button. The controller then reports mute changes and the first rendered frame
 * back through the VideoEventListener callbacks. Fullscreen clicks and changes in controller
 * visibility are passed on to the PlayerViewListener given to setListener.
 */
package o

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.tevapharm.tevameetings.R

class PlayerViewWrapper : ConstraintLayout, VideoEventListener {

    private val playerView: PlayerView
    /**
     * These views are looked up inside the PlayerView's controller layout and stay null if it
     * lacks the ids, so every use goes through safe calls.
     */
    private val controlsContainer: ViewGroup?
    private val playButton: ImageButton?
    private val pauseButton: ImageButton?
    private val positionView: TextView?
    private val durationView: TextView?
    private val progressView: View?

    val fullscreenButton: ImageButton?
    val soundButton: ImageButton?

    private var controller: VideoPlayer? = null

    private var listener: PlayerViewListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        playerView = PlayerView(context, attrs, defStyleAttr)

        val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 0 is ConstraintLayout.LayoutParams.PARENT_ID, which pins the player to the top and start
        // of this layout.
        lp.topToTop = 0
        lp.startToStart = 0
        addView(playerView, lp)

        playerView.setControllerVisibilityListener(PlayerControlView.VisibilityListener { visibility ->
            listener?.onControlsVisibilityChanged(visibility == View.VISIBLE)
        })

        controlsContainer = playerView.findViewById(R.id.controls_container)
        playButton = controlsContainer?.findViewById(R.id.exo_play)
        pauseButton = controlsContainer?.findViewById(R.id.exo_pause)
        positionView = controlsContainer?.findViewById(R.id.exo_position)
        durationView = controlsContainer?.findViewById(R.id.exo_duration)
        progressView = controlsContainer?.findViewById(R.id.exo_progress)

        fullscreenButton = playerView.findViewById(R.id.controls_fullscreen_button)
        soundButton = playerView.findViewById(R.id.exo_mute)

        fullscreenButton?.setOnClickListener {
            listener?.onFullscreenClicked()
        }

        // Selected means muted, so a click asks for the opposite state. The button's selection
        // changes only when onMutedStateChanged reports back.
        soundButton?.setOnClickListener { view ->
            controller?.setMuted(!view.isSelected)
        }

        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
    }

    fun setListener(listener: PlayerViewListener?) {
        this.listener = listener
    }

    fun setController(controller: VideoPlayer?) {
        // Unregisters from the previous controller first, so an old player no longer calls back
        // into this view; passing null detaches the player from the view.
        this.controller?.listeners?.remove(this)
        this.controller = controller
        playerView.player = controller?.player

        this.controller?.let {
            it.listeners.add(this)
            // A player volume of exactly 0 is shown as muted.
            soundButton?.isSelected = it.player.volume == 0f
        }
    }

    fun setShowControls(shouldShow: Boolean) {
        playerView.useController = shouldShow
    }

    /**
     * Sets the visibility of this view and of the wrapped player view.
     *
     * @param visibility The new visibility state.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        playerView.visibility = visibility
    }

    override fun onMutedStateChanged(muted: Boolean) {
        soundButton?.isSelected = muted
    }

    override fun onRenderedFirstFrame() {
        // For live or dynamic windows, the playback and seek controls are removed from the
        // container rather than hidden, so they do not reappear if a non-live controller is set
        // later.
        controller?.let {
            if (it.player.isCurrentWindowLive || it.player.isCurrentWindowDynamic) {
                controlsContainer?.removeView(playButton)
                controlsContainer?.removeView(pauseButton)
                controlsContainer?.removeView(positionView)
                controlsContainer?.removeView(progressView)
                controlsContainer?.removeView(durationView)
            }
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onMetaData(metaData: Map<String, Any>?) {}
}
