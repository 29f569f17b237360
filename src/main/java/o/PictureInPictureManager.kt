package o

import com.prirero.android.di.PictureInPictureActivities
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Keeps one picture-in-picture activity at a time: a screen that opens asks here for the
 * activities of the given kinds to close, and each such activity, collecting activityFlow, ends
 * itself when its kind comes by.
 */
class PictureInPictureManager {

    private val closing = MutableSharedFlow<PictureInPictureActivities>(extraBufferCapacity = 8)

    val activityFlow: SharedFlow<PictureInPictureActivities> = closing

    fun setActivities(kind: PictureInPictureActivities) {
        closing.tryEmit(kind)
    }

    fun setActivities(kinds: Array<PictureInPictureActivities>) {
        kinds.forEach { setActivities(it) }
    }
}
