/*
 * Reacts to a RecyclerView coming to rest by reading the visible position range from a linear or
 * single-span staggered layout manager. It then picks the first visible view holder that is a
 * playable PlayableItem and switches playback to it. The chosen item is held only through a weak
 * reference in currentPlayable, so a collected holder reads back as null.
 * VideoPlayerRepository.current must be set before any idle event, or updatePlayback throws.
 */
package o

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.lang.ref.WeakReference

/**
 * Scroll state listener that, once scrolling stops, starts the first playable [PlayableItem] among the visible
 * positions and stops the previous one. When no item is playable, it resets the main controller of the [VideoPlayerRepository].
 */
class PlayableItemScrollListener {

    /**
     * Attach this listener to the RecyclerView. Only the transition to idle triggers a playback
     * update, so dragging and settling states are ignored.
     */
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // 0 is the idle scroll state
            if (newState == 0) updatePlayback(recyclerView)
        }
    }

    /**
     * Buffer for staggered span positions, reused between calls and allocated at the span count on
     * first use.
     */
    private var visiblePositions: IntArray? = null

    var currentPlayable: WeakReference<PlayableItem?> = WeakReference(null)

    /**
     * Can be called directly as well as from scrollListener. It returns without changes while the
     * main controller is paused or when no layout manager is set.
     */
    fun updatePlayback(recyclerView: RecyclerView) {
        val repository =VideoPlayerRepository.current
        if (repository == null) throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")


        if (repository.main.paused) return
        val layoutManager = recyclerView.layoutManager ?: return

        var firstPos = -1
        var lastPos = -1
        
        when (layoutManager) {
            is LinearLayoutManager -> {
                firstPos = layoutManager.findFirstVisibleItemPosition()
                lastPos = layoutManager.findLastVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
             // Only handled when spanCount is 1. Otherwise both positions stay -1 and the range check
             // returns early.
             if (layoutManager.spanCount == 1) {
                    val into = visiblePositions ?: IntArray(layoutManager.spanCount).also { visiblePositions = it }

                       if (into.size < layoutManager.spanCount) {
                        throw IllegalArgumentException("Provided int[]'s size must be more than or equal to span count. Expected:" +
                                layoutManager.spanCount + ", array size:" + into.size)
                    }
                 layoutManager.findFirstVisibleItemPositions(into)

                    firstPos = into.firstOrNull() ?: -1
                    // findLastVisibleItemPositions writes into the same array, so firstPos has to
                    // be read before this call. With one span, each result holds a single element.
                    lastPos = layoutManager.findLastVisibleItemPositions(into).firstOrNull() ?: -1
                }
            }
        }

        // Returns when nothing is visible, for example when either position is -1, or when the
        // range is reversed.
        if (firstPos < 0 || lastPos < 0 || lastPos < firstPos) return

        // Scans positions in order, for example 4, 5, 6. It skips positions with no attached
        // holder and holders that are not playable, and keeps the first playable one or null.
        val visibleVideoViewHolder = (firstPos..lastPos).asSequence()
                .mapNotNull { recyclerView.findViewHolderForAdapterPosition(it) }
                .filterIsInstance<PlayableItem>()
                .firstOrNull { it.isPlayable() }

        // Compares against the weakly held item, so a collected reference counts as a change and
        // the new item is started.
        if (currentPlayable.get() != visibleVideoViewHolder) {
            currentPlayable.get()?.stop()
            currentPlayable = WeakReference(visibleVideoViewHolder)

            val playable = currentPlayable.get()
            // No playable item is visible: clear the main controller's active item and reset it so
            // that nothing keeps playing.
            if (playable == null) {
                val repository =VideoPlayerRepository.current
                if (repository == null) throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")


                repository.main.activeItem = null
                repository.main.reset()
            } else {
                playable.start()
            }
        } else if (visibleVideoViewHolder != null && visibleVideoViewHolder.isStopped()) {
            // The same item is still chosen but has stopped, so it is restarted without stopping
            // anything.
            currentPlayable.get()?.start()
        }
    }
}
