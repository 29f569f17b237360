/*
 * Shows a clap button that floats animated clap icons up the view and keeps a running clap total
 * for a virtual session. Local clicks and remote totals both go through updateTotal, which only
 * moves the total upward and spawns one icon per added clap. start must follow setVirtualSession
 * and picks the remote sources from isPublished: a reactions fetch with a web-socket listener,
 * stream metadata from the player, or both. Local clicks collect in pendingClaps and are sent
 * every ten seconds and once more by stop, which also unregisters the listeners and resets the
 * per-minute throttle.
 */
package o

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.marginBottom
import androidx.core.view.marginRight
import com.fasterxml.jackson.core.type.TypeReference
import com.google.android.material.button.MaterialButton
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.virtualsessions.model.Interaction
import com.prirero.android.ui.virtualsessions.model.Reactions
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import common.Logger

class ClapView(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attributeSet, defStyleAttr) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * Read by start, syncClaps and the coroutines they launch; changing it after start does not
     * re-register listeners.
     */
    private var virtualSession: VirtualSession? = null

    fun setVirtualSession(session: VirtualSession?) {
        virtualSession = session
    }

    /**
     * Uses the system display metrics, not the context's. Example: at density 2.0 iconSizePx is 60
     * and the button is 96 pixels square.
     */
    private val density = Resources.getSystem().displayMetrics.density
    private val iconSizePx = (30 * density).toInt()
    /**
     * Highest clap count shown so far; icons are spawned only for the amount it grows by.
     */
    private val totalClaps = AtomicInteger(0)
    /**
     * Icons between the start and end callbacks of their animations; spawnIcons stops adding icons
     * at 18.
     */
    private val visibleIcons = AtomicInteger(0)
    /**
     * Clicks left in the current one-minute window; reset to 20 when the window ends or on stop.
     */
    private val remainingClaps = AtomicInteger(20)
    /**
     * Local clicks not yet sent; syncClaps takes and clears them.
     */
    private val pendingClaps = AtomicInteger(0)
    /**
     * Inflated without a parent, so the layout params set here apply when init adds it: 48dp
     * square in the bottom end corner.
     */
    private val clapButton: MaterialButton = LayoutInflater.from(context).inflate(R.layout.button_clap, null, false).let {
        val id = ViewCompat.generateViewId()
        val sizePx = (48 * density).toInt()
        val layoutParams = LayoutParams(sizePx, sizePx, Gravity.BOTTOM or Gravity.END)
        // A ColorStateList uses the first matching state set, and the empty set matches anything,
        // so the disabled color covers every state except enabled.
        val sl = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf()),
                intArrayOf(ContextCompat.getColor(context, R.color.clapButtonEnabledColor), ContextCompat.getColor(context, R.color.clapButtonDisabledColor))
        )
        (it as MaterialButton).also { b -> b.id = id; b.layoutParams = layoutParams; b.backgroundTintList = sl }
    }
    /**
     * Non-null while a throttle window runs; its presence keeps each click from opening a new
     * window.
     */
    private var throttleHandler: Handler? = null
    /**
     * The current ten-second sync round; each round replaces it so stop cancels the live one.
     */
    private var clapSyncJob: Job? = null
    /**
     * Both listeners are assigned only in start, so start and stop check isInitialized before
     * removing them.
     */
    private lateinit var signalListener: SignalSocket.SignalListener
    private lateinit var metadataListener: VideoEventListener

    init {
        addView(clapButton)
        clapButton.setOnClickListener {
            // The first click after a window ends opens a fixed 60-second window, not a sliding
            // one, and all clicks inside it share the 20-clap budget.
            if (throttleHandler == null) {
                throttleHandler = Handler().apply {
                    postDelayed(
                            {
                                throttleHandler = null
                                // Example: twenty clicks within the window bring remaining to 0
                                // and disable the button; 60000 ms after the first click the
                                // budget and button return.
                                remainingClaps.set(20)
                                clapButton.isEnabled = true
                            }, 60000
                    )
                }
            }
            pendingClaps.incrementAndGet()
            // Counts the click locally so its icon appears at once; a later remote total equal to
            // this value spawns nothing more.
            updateTotal(totalClaps.get() + 1)
            val remaining = remainingClaps.decrementAndGet()
            if (remaining == 0) {
                // Disable the button and show an error to indicate they have clapped too much during a single minute
                clapButton.isEnabled = false
                Toast.makeText(context, ServiceLocator.translator().translate("reactions.throttling.claps"), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Ignores equal or lower totals, so stale or repeated remote values never remove claps or
     * replay icons. spawnIcons runs before the total is stored because it reads the old total to
     * pick its first column. Example: total 4 and newClaps 6 spawn two icons, then the total
     * becomes 6.
     */
    private fun updateTotal(newClaps: Int) {
        if (newClaps > totalClaps.get()) {
            spawnIcons(newClaps - totalClaps.get())
            totalClaps.set(newClaps)
        }
    }

    /**
     * Adds one ImageView per clap, animates it from above the button to the top edge and removes
     * it there. A hidden view spawns nothing, but the caller still stores the new total.
     */
    private fun spawnIcons(newClaps: Int) {
        if (visibility != VISIBLE) {
            // do nothing because we are not visible
        } else {
            // icons cycle through three columns
            var column = totalClaps.get() % 3
            // Spawn new clap icon
            for (i in 0 until newClaps) {
                if (visibleIcons.get() >= 18) {
                    // do nothing, we have reached the maximum number of visible icons
                } else {
                    val space = measuredWidth / 3 // the space allocated to each icon
                    // column is 1 to 3 when used. Example: measuredWidth 300 and iconSizePx 60
                    // give space 100; with marginRight 0, column 1 puts startX at 300 - 100 + 30 =
                    // 230 and column 3 at 30.
                    column++
                    val startX = measuredWidth - clapButton.marginRight - space * column + iconSizePx / 2
                    // Starts one icon height plus the button's bottom margin above the button's
                    // top edge.
                    val startY = clapButton.y - iconSizePx - clapButton.marginBottom
                    val clapView = ImageView(context).apply {
                        id = ViewCompat.generateViewId()
                        this@ClapView.addView(this)
                        setImageResource(R.drawable.ic_clap)
                        layoutParams = LayoutParams(iconSizePx, iconSizePx)
                        x = startX.toFloat()
                        y = startY
                        scaleX = 0f
                        scaleY = 0f
                    }
                    // Three stages run back to back: a 250 ms pop to 1.25x, a 50 ms settle to 1x,
                    // then a 1200 ms shrink to zero while rising, about 1.5 s per icon after its
                    // delay.
                    AnimatorSet().apply {
                        playSequentially(
                                // Scale up
                                AnimatorSet().apply {
                                    playTogether(
                                            ObjectAnimator.ofFloat(clapView, View.SCALE_X, 0f, 1.25f),
                                            ObjectAnimator.ofFloat(clapView, View.SCALE_Y, 0f, 1.25f)
                                    )
                                    duration = 250L
                                },
                                // Scale down
                                AnimatorSet().apply {
                                    playTogether(
                                            ObjectAnimator.ofFloat(clapView, View.SCALE_X, 1.25f, 1f),
                                            ObjectAnimator.ofFloat(clapView, View.SCALE_Y, 1.25f, 1f)
                                    )
                                    duration = 50L
                                },
                                // Scale down and move to the top
                                AnimatorSet().apply {
                                    playTogether(
                                            ObjectAnimator.ofFloat(clapView, View.SCALE_X, 1f, 0f),
                                            ObjectAnimator.ofFloat(clapView, View.SCALE_Y, 1f, 0f),
                                            ValueAnimator.ofFloat(clapView.y, 0f).apply {
                                                // Rises from the y captured when this animator was
                                                // built to 0, the top of this view.
                                                addUpdateListener {
                                                    clapView.y = it.animatedValue as Float
                                                }
                                            },
                                            ValueAnimator.ofFloat(1f, 0f).apply {
                                                addUpdateListener {
                                                    clapView.scaleY = it.animatedValue as Float
                                                }
                                            }
                                    )
                                    duration = 1200L
                                }
                        )
                        // Staggers icons spawned in one call. Example: three new claps start at 0,
                        // 300 and 600 ms.
                        startDelay = i * 300L
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator?) {
                                super.onAnimationStart(animation)
                                visibleIcons.incrementAndGet()
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                // Animation finished, remove the view from the hierarchy
                                clapView.visibility = View.GONE
                                // The icon leaves the hierarchy once its animation ends, and the
                                // counter drop frees a slot under the 18-icon cap.
                                removeView(clapView)
                                visibleIcons.decrementAndGet()
                            }
                        })
                        start()
                    }
                    // Wraps 3 back to 0 so the next increment lands on column 1 again.
                    column %= 3
                }
            }
        }
    }

    /**
     * Forwards the value so hiding the view also hides the button; spawnIcons checks this view's
     * own visibility.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        clapButton.visibility = visibility
    }

    /**
     * Registers the remote sources for the current session and starts the sync loop. The old
     * signal listener is removed first so a second start does not deliver each socket signal
     * twice. Without a session id it logs and returns before setting up anything.
     */
    fun start() {
        if (::signalListener.isInitialized) {
            ServiceLocator.webSocketManager().also { socket ->
                signalListener.let(socket::removeListener)
            }
        }

        val liveStreamId = virtualSession?.id
        if (liveStreamId == null) {
            Logger.warn("No live stream id set")
            return
        }

        // Only false runs this, not null. The fetched count is written straight into totalClaps,
        // so it spawns no icons and can lower the total.
        if (virtualSession?.isPublished == false) {
            // our backend is not aware of clap numbers if we use published media streams
            ServiceLocator.applicationScope.launch {
                val event = virtualSession?.id ?: return@launch

                val reactions = ReactionsLogFetch(ServiceLocator.eventRepository(), event)()
                if (reactions is NetworkResult.Success) {
                    try {
                        // A failed cast of the result data is logged instead of escaping the
                        // coroutine.
                        totalClaps.set((reactions.data as Reactions).claps)
                    } catch (e: Exception) {
                        Logger.error(e)
                    }
                }
            }
        }

        // start repeating timer with delay
        clapSyncJob?.cancel()
        // The previous round is cancelled first, so repeated start calls keep a single loop; the
        // first send comes after ten seconds.
        clapSyncJob = ServiceLocator.applicationScope.launch {
            delay(10000L)
            syncClaps()
            startClapSync()
        }

        // false or null registers the socket listener. With the check below, null registers both
        // sources. Example: isPublished null gets socket and metadata updates but no initial
        // fetch.
        if (virtualSession?.isPublished != true) {
            // only overlay interactive metadata for non-published events
            // because we are getting the clap numbers from our backend

            signalListener = object : SignalSocket.SignalListener("cv_interactions_${liveStreamId}", "liveStream/${liveStreamId}/interactions") {
                // Passes each signal to onHandleSignal, which moves the UI work to the main
                // thread.
                override fun onSignalReceived(signal: Map<String, Any>) {
                    super.onSignalReceived(signal)
                    onHandleSignal(signal)
                }
            }

            ServiceLocator.webSocketManager()
                    .also { socket ->
                        signalListener.let(socket::addListener)
                    }
        }

        // true or null adds a player metadata listener to the controller for this view.
        if (virtualSession?.isPublished != false) {
            // read the clap count from the stream's metadata
            metadataListener = object : VideoEventListener {
                override fun onRenderedFirstFrame() {
                    // do nothing
                }

                override fun onMetaData(metadata: Map<String, Any>?) {
                    // Grab clap count from 'claps'
                    try {
                        // Only an Int totalCount is used; a missing map or key, or another number
                        // type, leaves the total unchanged.
                        val clapNumber = (metadata?.get("claps") as? Map<String, Any?>)?.get("totalCount")
                        if (clapNumber is Int) {
                            updateTotal(clapNumber)
                        }
                    } catch (e: Exception) {
                        Logger.error(e)
                    }
                }

                override fun onMutedStateChanged(muted: Boolean) {
                    // do nothing
                }

                override fun onLoadingChanged(isLoading: Boolean) {
                    // do nothing
                }
            }
            PlayerControllers.controllerFor(this).listeners.add(metadataListener)
        }
    }

    /**
     * Undoes start and flushes local claps. Ending the throttle window here re-enables the button
     * with a full budget of 20.
     */
    fun stop() {
        // unregister only registered listeners
        if (::signalListener.isInitialized) {
            ServiceLocator.webSocketManager()
                    .also { socket ->
                        signalListener.let(socket::removeListener)
                    }
        }

        if (::metadataListener.isInitialized) {
            PlayerControllers.controllerFor(this).listeners.remove(metadataListener)
        }

        // stop the periodic sync
        clapSyncJob?.cancel()
        clapSyncJob = null

        throttleHandler?.removeCallbacksAndMessages(null)
        throttleHandler = null
        remainingClaps.set(20)
        clapButton.isEnabled = true

        // sync last claps
        ServiceLocator.applicationScope.launch {
            // Runs after the loop is cancelled, so clicks made since the last round still get
            // sent.
            syncClaps()
        }
    }

    /**
     * Returns without a request when there is no session id or nothing is pending. getAndSet takes
     * every click counted up to that moment, including any made after the zero check.
     */
    private suspend fun syncClaps() {
        // sync claps if they have gone up

        val event = virtualSession?.id ?: return
        if (pendingClaps.get() == 0) return

        val claps = pendingClaps.getAndSet(0)
        // The pending count is cleared before this request, so each click is included in at most
        // one request.
        ServiceLocator.eventRepository().ReactionsLogRequest(event, claps)
    }

    /**
     * Waits ten seconds, sends pending claps, then schedules the next round from inside the
     * running one.
     */
    private fun startClapSync() {
        // Each round stores its new job, so stop cancels whichever round is current.
        clapSyncJob = ServiceLocator.applicationScope.launch {
            delay(10000L)
            syncClaps()
            startClapSync()
        }
    }

    private fun onHandleSignal(signal: Map<String, Any>?) {
        // Received signal from web socket, grab and update UI accordingly
        Logger.debug("handle signal: $signal")
        // Uses the main dispatcher because updateTotal may add views and start animations.
        ServiceLocator.applicationScope.launch(Dispatchers.Main) {
            try {
                // Converts the raw signal map with Jackson. Missing reactions or claps give 0,
                // which updateTotal ignores, and conversion errors are logged.
                val interaction = ObjectMapperFactory.getObjectMapper().convertValue(signal, object : TypeReference<Interaction>() {})
                interaction?.let { i ->
                    updateTotal(i.reactions?.claps ?: 0)
                }
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
    }
}
