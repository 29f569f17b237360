package o

import android.content.Context
import okhttp3.OkHttpClient

/**
 * Which playable item of a list plays: at most one at a time, none while paused.
 */
class PlaybackController(context: Context, okHttpClient: OkHttpClient) {
    var paused = false

    var activeItem: PlayableItem? = null

    /**
     * Stops the item that plays and lifts the pause.
     */
    fun reset() {
        activeItem?.stop()
        activeItem = null
        paused = false
    }
}
