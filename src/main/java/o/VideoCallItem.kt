/*
 * Describes one participant tile in a video call: a remote subscriber if one is given, and
 * otherwise the local publisher. By default the publisher is created from the coordinator's
 * factory at construction, even when a subscriber is passed. The display id, audio and video
 * flags, and view attachment all prefer the subscriber and fall back to the publisher.
 */
package o

import android.opengl.GLSurfaceView
import android.view.ViewGroup
import com.opentok.android.Publisher
import com.opentok.android.Stream
import com.opentok.android.Subscriber

data class VideoCallItem(
    @JvmField val userId: String,
    @JvmField val userName: String,
    @JvmField val subscriber: Subscriber? = null,
    @JvmField val coordinator: VideoCallCoordinator = ServiceLocator.videoCallCoordinator(),
    private val publisher: Publisher? = coordinator.publisherFactory.create(),
    private val fakeId: Int = 0
) {
    @JvmField val hasSubscriber: Boolean = subscriber != null
    /**
     * Computed once at construction, so a later change to userName in a copy recomputes it, but
     * the field itself never changes.
     */
    @JvmField val displayName: String = VideoCallCoordinator.toSafeName(userName)

    fun isScreenShare(): Boolean {
        return Stream.StreamVideoType.StreamVideoTypeScreen == subscriber?.stream?.streamVideoType
    }

    /**
     * Screen share is checked first, so a screen-sharing subscriber gets the fixed id even though
     * it also has a userId.
     */
    fun displayId(): String {
        return when {
            isScreenShare() -> "VideoCallCoordinator.SCREEN_SHARE"
            hasSubscriber -> userId
            else -> fakeId.toString()
        }
    }

    val hasAudio: Boolean get() {
        
                // The subscriber's stream wins. The publisher's flag is used only when there is no
                // subscriber or stream, and the result is false when there is neither.
                return subscriber?.stream?.hasAudio() ?: publisher?.publishAudio ?: false
            }
    val hasVideo: Boolean get() {
        
                return subscriber?.stream?.hasVideo() ?: publisher?.publishVideo ?: false
            }

    // Moves the subscriber's (or else the publisher's) view into the given parent.
    fun attachView(parent: ViewGroup, onTop: Boolean = false): Unit? =
        try {
            val view = subscriber?.view ?: publisher?.view
            if (view != null) {
                (view as? GLSurfaceView)?.setZOrderMediaOverlay(false)
                // The media-overlay flag is cleared before attaching and set to onTop afterwards,
                // so the new z-order applies once the view is in its new parent.
                ViewAttacher.attach(view, parent)
                (view as? GLSurfaceView)?.setZOrderMediaOverlay(onTop)
            } else Unit
        } catch (e: Exception) {
            // Any exception while attaching is reported rather than thrown to the caller.
            common.ErrorReporter.report(e)
        }
}
