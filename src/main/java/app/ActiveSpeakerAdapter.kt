/*
 * Shows a video call as one full-size page holding a small top tile and a large main tile, both
 * filled from the list passed to submit. submit stores that list, picks mainSpeaker as the first
 * item without a subscriber, and asks RecyclerView to rebind position 0. The holder's bind then
 * chooses what fills each tile from coordinator.showOpenEmbed, the coordinator's active speaker
 * ids and the list size. When no direct case applies, a coroutine re-picks the main tile every few
 * seconds. The atStart flag, set when scrolling settles, gates all of this, and detaching cancels
 * the running job.
 */
package app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.databinding.RowVideoCallActiveSpeakerBinding
import com.tevapharm.tevameetings.R
import java.util.NoSuchElementException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.ServiceLocator
import o.TranslationLookup
import o.VideoCallCoordinator
import o.VideoCallItem
import o.VideoCallViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import common.ViewUtils.Companion.setVisibleOrGone
import common.Logger

/**
 * The public constructor below fills these dependencies from ServiceLocator, MainScope and
 * Dispatchers.Main; this primary constructor takes them directly.
 */
class ActiveSpeakerAdapter private constructor(
    private val viewModel: VideoCallViewModel,
    val coordinator: VideoCallCoordinator,
    val trHelper: TranslationLookup,
    val scope: CoroutineScope,
    val dispatcher: CoroutineDispatcher
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    constructor(viewModel: VideoCallViewModel) : this(
        viewModel,
        ServiceLocator.videoCallCoordinator(),
        ServiceLocator.translator(),
        MainScope(),
        Dispatchers.Main
    )

    /**
     * One job for the whole adapter, so a new scheduleHide round replaces the reference and any
     * cancel reaches only the latest round.
     */
    private var hideJob: Job? = null
    /**
     * True when the first completely visible grid position is 0 after scrolling stops, or when
     * submit gets two or fewer items; set false on detach from RecyclerView. While false, bind
     * only clears listeners and sets the click handler.
     */
    val atStart = AtomicBoolean(true)
    /**
     * The first item without a subscriber, chosen in submit; null when every item has one.
     */
    private var mainSpeaker: VideoCallItem? = null
    /**
     * Read once when the adapter is built and shown as the tile name for items without a
     * subscriber.
     */
    private val youLabel: String = ServiceLocator.translator().translate("conversation_nav.details.you")
    /**
     * Replaced whole by submit; its size drives the tile choice, not the item count, which stays
     * 1.
     */
    private val pages: MutableList<VideoCallItem> = mutableListOf()

    init {
        // RecyclerView only allows this before the adapter has observers, which holds inside init.
        setHasStableIds(true)
    }

    /**
     * Inner so it can read the adapter's pages, mainSpeaker, atStart and hideJob.
     */
    inner class SpeakerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: RowVideoCallActiveSpeakerBinding =
            RowVideoCallActiveSpeakerBinding.bind(itemView)

        /**
         * Cases are tried in order: open embed, then an active speaker, then at most one item,
         * then exactly two, and only three or more items with no active speaker reach
         * scheduleHide. Example: two items [self, remote] with no active speaker puts self on top
         * and remote in the main tile.
         */
        fun bind() {
            // Runs before the atStart check, so even a skipped bind drops the previous listeners
            // and keeps a working click handler.
            unbind()
            itemView.setOnClickListener { viewModel.toggleControlsEvent.callBack() }
            if (atStart.get()) {
                // Stops a running loop so it cannot rebind the tiles over this pass.
                hideJob?.cancel()
                unbind()
                // The top wrapper shows only without an embed and with zero or one item; with
                // three items it is gone.
                binding.wrapTopContainer.setVisibleOrGone(
                    !(coordinator.showOpenEmbed || pages.size > 1)
                )
                binding.embeddedLabel.setVisibleOrGone(
                    coordinator.showOpenEmbed
                )
                binding.mainContainer.setVisibleOrGone(
                    !coordinator.showOpenEmbed
                )
                binding.mainShortName.setVisibleOrGone(
                    !coordinator.showOpenEmbed
                )
                binding.mainName.setVisibleOrGone(
                    !coordinator.showOpenEmbed
                )
                // Only read after the embed check, since the embed branch returns first.
                val activeSpeaker = pages.firstOrNull { it.userId in coordinator.activeSpeakerIds }
                // With an embed open only the top tile and the label are filled, and no loop is
                // started.
                if (coordinator.showOpenEmbed) {
                    if (mainSpeaker != null) {
                        bindTopSpeaker(mainSpeaker!!)
                    }
                    binding.embeddedLabel.text = trHelper
                        .translate("video_calls.embedded.label")
                    return
                }
                if (activeSpeaker != null) {
                    if (mainSpeaker != null) {
                        bindTopSpeaker(mainSpeaker!!)
                    }
                    onSpeakerUpdated()
                    bindMainSpeaker(activeSpeaker)
                    return
                }
                // With a single item that has a subscriber, mainSpeaker is null and nothing is
                // bound here.
                if (pages.size <= 1) {
                    if (mainSpeaker != null) {
                        bindMainSpeaker(mainSpeaker!!)
                    }
                    return
                }
                // The first item with a subscriber goes to the main tile.
                if (pages.size == 2) {
                    if (mainSpeaker != null) {
                        bindTopSpeaker(mainSpeaker!!)
                    }
                    pages.forEach {
                        if (it.hasSubscriber) {
                            bindMainSpeaker(it)
                            onSpeakerUpdated()
                            return
                        }
                    }
                    // With two pages and neither named, the main tile is left empty.
                    return
                }
                scheduleHide()
            }
        }

        /**
         * Called at the start of bind and scheduleHide and when the view detaches, so each round
         * registers fresh listeners through track.
         */
        fun unbind() {
            itemView.setOnClickListener(null)
            coordinator.removeListener(topListener)
            coordinator.removeListener(mainListener)
        }

        /**
         * Any nonzero level shows the view, for example 0.2; exactly 0 hides it.
         */
        private fun setVisibleForAlpha(view: View, alpha: Float) {
            view.setVisibleOrGone(alpha != 0f)
        }

        /**
         * A resource id of 0 sets no drawable, so the mic-off icon appears only when the mic is
         * off.
         */
        private fun setMicIcon(view: TextView, micOn: Boolean) {
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (micOn) 0 else R.drawable.ic_mic_off_mini, 0, 0, 0
            )
        }

        /**
         * Drives the top tile; turning the mic off also hides the activity indicator whatever the
         * last audio level was.
         */
        private val topListener: VideoCallCoordinator.Listener = object : VideoCallCoordinator.Listener {
            override fun onAudioLevel(alpha: Float) {
                setVisibleForAlpha(binding.topActive, alpha)
            }

            override fun onVideoStateChanged(hidden: Boolean) {
                binding.topShortName.setVisibleOrGone(!hidden)
            }

            override fun onMicStateChanged(visible: Boolean) {
                if (!visible) {
                    setVisibleForAlpha(binding.topActive, 0f)
                }
                setMicIcon(binding.topName, visible)
            }
        }

        /**
         * Drives the main tile, which shows mic and video state but no audio level.
         */
        private val mainListener: VideoCallCoordinator.Listener = object : VideoCallCoordinator.Listener {
            override fun onAudioLevel(alpha: Float) {
                // The main tile has no activity indicator.
            }

            override fun onVideoStateChanged(hidden: Boolean) {
                binding.mainShortName.setVisibleOrGone(!hidden)
            }

            override fun onMicStateChanged(visible: Boolean) {
                setMicIcon(binding.mainName, visible)
            }
        }

        /**
         * Initial video and mic state is read from the item, so the tile is correct before the
         * listener's first callback.
         */
        private fun bindTopSpeaker(speaker: VideoCallItem) {
            speaker.attachView(binding.topContainer, true)
            binding.topName.text = if (speaker.hasSubscriber) speaker.userName else youLabel
            binding.topShortName.text = speaker.displayName
            speaker.coordinator.track(topListener)
            binding.topShortName.setVisibleOrGone(
                !speaker.hasVideo
            )
            binding.topName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (speaker.hasAudio) 0 else R.drawable.ic_mic_off_mini, 0, 0, 0
            )
        }

        /**
         * Same as bindTopSpeaker but for the main tile, attached without the extra flag and
         * tracked with mainListener.
         */
        private fun bindMainSpeaker(speaker: VideoCallItem) {
            speaker.attachView(binding.mainContainer)
            binding.mainName.text = if (speaker.hasSubscriber) speaker.userName else youLabel
            binding.mainShortName.text = speaker.displayName
            speaker.coordinator.track(mainListener)
            binding.mainShortName.setVisibleOrGone(
                !speaker.hasVideo
            )
            binding.mainName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (speaker.hasAudio) 0 else R.drawable.ic_mic_off_mini, 0, 0, 0
            )
        }

        /**
         * Unbinding first drops the listeners of the previous round before new ones are tracked.
         */
        private fun scheduleHide() {
            unbind()
            if (!atStart.get()) {
                return
            }
            if (mainSpeaker != null) {
                bindTopSpeaker(mainSpeaker!!)
            }
            // Picks the active speaker, else a non-main speaker whose animator lists its own id as
            // a subscriber, else the first named speaker. If none is named, the main tile is left
            // as it is for this round. After AUTO_HIDE_DELAY (3 s) it calls
            // itself again, so the pick is refreshed every 3 s until atStart turns false or the
            // job is cancelled.
            hideJob = scope.launch {
                val speakerToDisplay = pages.firstOrNull { it.userId in coordinator.activeSpeakerIds }
                    ?: pages.firstOrNull {
                        it != mainSpeaker && it.userId in it.coordinator.activeSpeakerIds
                    } ?: pages.firstOrNull { it.hasSubscriber }
                onSpeakersChanged()
                onSpeakerUpdated()
                if (speakerToDisplay != null) {
                    bindMainSpeaker(speakerToDisplay)
                }
                // After the pause the recursive call starts a new job and stores it in hideJob.
                withContext(dispatcher) {
                    delay(AUTO_HIDE_DELAY)
                }
                scheduleHide()
            }
        }
    }

    /**
     * Acts only when scrolling becomes idle and the layout manager is a GridLayoutManager; any
     * exception from the holder lookup or bind is discarded.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            Logger.log("state: $newState")
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val manager =
                    recyclerView.layoutManager ?: return
                val gridLayoutManager = manager as? GridLayoutManager ?: return
                val firstCompletelyVisibleItemPosition = gridLayoutManager
                    .findFirstCompletelyVisibleItemPosition()
                // Example: position 0 fully visible sets true; a later position, or -1 when none
                // is fully visible, sets false.
                atStart.set(firstCompletelyVisibleItemPosition == 0)
                Logger.log("first: $firstCompletelyVisibleItemPosition")
                try {
                    val holder =
                        recyclerView.findViewHolderForLayoutPosition(firstCompletelyVisibleItemPosition)
                    (holder as? SpeakerViewHolder)?.bind()
                } catch (ignored: Exception) {

                }
            }
        }
    }

    /**
     * One page, whatever the size of pages.
     */
    override fun getItemCount(): Int = 1

    private fun onSpeakersChanged() {
        // Intentionally empty.
    }

    private fun onSpeakerUpdated() {
        // Intentionally empty.
    }

    /**
     * Example: [self, A, B] gives mainSpeaker self and leaves atStart as it was; a list of two
     * forces atStart true.
     */
    fun submit(newPages: List<VideoCallItem>) {
        this.pages.clear()
        this.pages.addAll(newPages)
        mainSpeaker = this.pages.firstOrNull { !it.hasSubscriber }
        if (this.pages.size <= 2) {
            atStart.set(true)
        }
        notifyItemChanged(0)
    }

    // The single page always has the same stable id.
    override fun getItemId(position: Int): Long = -758367951L

    /**
     * The page is sized to the parent's width and its height minus vertical padding, so it fills
     * one screen.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_video_call_active_speaker, parent, false)
        val width = parent.width
        val height = parent.height - parent.paddingTop - parent.paddingBottom
        view.layoutParams.width = width
        view.layoutParams.height = height
        return SpeakerViewHolder(view)
    }

    /**
     * onCreateViewHolder only ever returns SpeakerViewHolder, so the cast holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SpeakerViewHolder).bind()
    }

    /**
     * Stops the loop and removes listeners while off screen; the next bind registers them again.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as SpeakerViewHolder
        super.onViewDetachedFromWindow(viewHolder)
        hideJob?.cancel()
        viewHolder.unbind()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Clearing atStart also makes any later bind or loop round stop early.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
        atStart.set(false)
        hideJob?.cancel()
    }

    companion object {

        /**
         * In milliseconds, as delay expects; the pause between rounds of scheduleHide.
         */
        private const val AUTO_HIDE_DELAY = 3_000L

    }
}
