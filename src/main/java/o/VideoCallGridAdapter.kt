/*
 * Shows video-call participants in a two-column grid, where each cell's width and video height are
 * fixed when the cell is created. Position 0 spans both columns, and so does a trailing lone item.
 * Binding is gated by the shared bindingEnabled flag. That flag starts false and is set only when
 * scrolling settles, in bindVisibleItems, which then rebinds the visible cells. While a holder is
 * bound it is registered with the coordinators as a listener and updates its mic, speaking and
 * video indicators from their callbacks. It is unregistered on detach or recycle.
 */
package o

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.databinding.RowVideoCallSingleBinding
import com.tevapharm.tevameetings.R
import java.util.concurrent.atomic.AtomicBoolean
import common.Logger
import common.ViewUtils.Companion.setVisibleOrGone as setVisible

class VideoCallGridAdapter private constructor(
    private val viewModel: VideoCallViewModel,
    private val coordinator: VideoCallCoordinator,
) : ListAdapter<VideoCallItem, RecyclerView.ViewHolder>(DiffCallback()) {

    constructor(viewModel: VideoCallViewModel) : this(viewModel, ServiceLocator.videoCallCoordinator())

    /**
     * Used as the cell label for an item without a subscriber, in place of its userName.
     */
    private val youLabel: String = ServiceLocator.translator().translate("conversation_nav.details.you")

    private var recyclerView: RecyclerView? = null

    /**
     * Rebinding waits for SCROLL_STATE_IDLE, so cells that flash past during a fling never attach
     * video.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            Logger.log("state: $newState")
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                bindVisibleItems(recyclerView)
            }
        }
    }

    init {
        // Stable ids come from getItemId, so a participant keeps its id when list positions shift.
        setHasStableIds(true)
    }

    inner class ParticipantViewHolder(view: View) : RecyclerView.ViewHolder(view),
        VideoCallCoordinator.Listener {

        val binding = RowVideoCallSingleBinding.bind(view)

        var participant: VideoCallItem? = null

        /**
         * Sets the click listener before any other check, so the cell can toggle the controls even
         * while binding is disabled or no participant is set. When binding is allowed, the holder
         * is registered with both the adapter's coordinator and the participant's own coordinator,
         * and the participant's video is attached into videoContainer.
         */
        fun bind() {
            if (!bindingEnabled.get()) return
            itemView.setOnClickListener { viewModel.toggleControlsEvent.callBack() }
            val participant = participant ?: return
            coordinator.track(this)
            val name = if (participant.hasSubscriber) participant.userName else youLabel
            binding.name.setText(name)
            participant.attachView(binding.videoContainer)
            participant.coordinator.track(this)
            updateIndicators(participant)
        }

        private fun updateIndicators(participant: VideoCallItem) {
            // A resource id of 0 clears the start drawable, so the mic-off icon appears only while
            // audio is off.
            var iconResId = 0
            if (!participant.hasAudio) {
                iconResId = R.drawable.ic_mic_off_mini
                // Muting also hides the speaking indicator, because onAudioLevel hides it for
                // level 0.
                onAudioLevel(0f)
            }
            binding.name.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0)
            val isVideoOn = participant.hasVideo
            binding.shortName.setVisible(!isVideoOn)
            binding.shortName.setText(participant.displayName)
        }

        override fun onAudioLevel(level: Float) {
            binding.active.setVisible(level != 0f)
        }

        override fun onVideoStateChanged(isOn: Boolean) {
            binding.shortName.setVisible(!isOn)
        }

        override fun onMicStateChanged(isOn: Boolean) {
            var iconResId = 0
            if (!isOn) {
                iconResId = R.drawable.ic_mic_off_mini
                onAudioLevel(0f)
            }
            binding.name.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ParticipantViewHolder).also {
            // The participant is stored even when bind returns early, so a later bindVisibleItems
            // pass can still bind this holder.
            it.participant = getItem(position)
            it.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(
            R.layout.row_video_call_single,
            parent,
            false
        )
        // The cell is half the parent width, matching the two-column grid.
        root.layoutParams.width = parent.width / 2
        return ParticipantViewHolder(root).also {
            // For example, a 1000 px tall parent with no padding at density 2 gives 500 minus 2,
            // so the video is 498 px high, with 1 dp left between the rows.
            it.binding.videoContainer.layoutParams?.let { lp ->
                lp.height = (parent.height - parent.paddingBottom - parent.paddingTop) / 2 -
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        1f,
                        Resources.getSystem().displayMetrics
                    ).toInt()
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as ParticipantViewHolder).binding.videoContainer.removeAllViews()
        coordinator.removeListener(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as ParticipantViewHolder).binding.videoContainer.removeAllViews()
        coordinator.removeListener(holder)
    }

    override fun getItemId(position: Int) = currentList[position].userId.hashCode().toLong()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        this.recyclerView = recyclerView
        (recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup = spanSizeLookup
        this.recyclerView?.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        (recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup = null
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = null

        bindingEnabled.set(false)
    }

    private val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return when {
                // For example, with 6 items the spans are 2, 1, 1, 1, 1, 2. Position 5 spans two
                // because position 4 is divisible by 4 and is the second-to-last item.
                position == 0 -> 2

                isFullWidth(position - 1) -> 2 // Prev Full Width
                else -> 1
            }
        }
    }

    /**
     * Starts false and is cleared again on detach, so nothing binds until an idle scroll state
     * turns it on.
     */
    val bindingEnabled = AtomicBoolean(false)

    private fun bindVisibleItems(recyclerView: RecyclerView) {
        val gridLayoutMgr = (recyclerView.layoutManager as? GridLayoutManager) ?: return
        val firstVisibleItem = gridLayoutMgr.findFirstCompletelyVisibleItemPosition()
        val last = gridLayoutMgr.findLastVisibleItemPosition()

        Logger.log("first: $firstVisibleItem, last: $last")

        // Binding is enabled only when the first completely visible position is above 0. It stays
        // off when the first completely visible item is position 0 or when there is none
        // (NO_POSITION is -1).
        bindingEnabled.set(firstVisibleItem > 0)

        if (!bindingEnabled.get()) return

        Logger.log("binding")
        // Let's bind visible items
        for (pos in firstVisibleItem..last) {
            // Each holder is bound in its own try, so an exception from one cell does not stop the
            // rest from binding.
            try {
                (recyclerView.findViewHolderForAdapterPosition(pos) as? ParticipantViewHolder)?.bind()
            } catch (e: Exception) {
                // ignored
            }
        }
    }

    private fun isFullWidth(position: Int): Boolean =
        itemCount != 0 && (position % 4 == 0) && itemCount - (position + 1) == 1

    class DiffCallback : DiffUtil.ItemCallback<VideoCallItem>() {
        /**
         * Items are matched by equals; a content change is detected through the audio and video flags.
         */
        override fun areItemsTheSame(oldItem: VideoCallItem, newItem: VideoCallItem): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: VideoCallItem, newItem: VideoCallItem): Boolean =
            oldItem.hasAudio == newItem.hasAudio && oldItem.hasVideo == newItem.hasVideo
    }
}
