/*
 * Owns one main PlaybackController plus a map of keyed controllers, and exposes a global current
 * instance that mainController and the scroll listener read.
 */
package o

import android.content.Context
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import okhttp3.OkHttpClient

class VideoPlayerRepository(context: Context, okHttpClient: OkHttpClient) {
    val main = PlaybackController(context, okHttpClient)

    private val controllersMap : HashMap<String, PlaybackController> = hashMapOf()


    /**
     * Clears each controller's active item before resetting it, starting with main and then each
     * mapped controller.
     */
    fun reset() {
        main.activeItem = null
        main.reset()
        controllersMap.forEach {
            it.value.activeItem = null
            it.value.reset()
        }
    }

    companion object {

        @JvmStatic
        fun mainController():PlaybackController {

           return current?.main ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")

        }

        /**
         * Must be assigned before mainController or PlayableItemScrollListener.updatePlayback
         * runs, or they throw IllegalStateException.
         */
        var current: VideoPlayerRepository? = null

        private val objectMapper by lazy {
             jacksonObjectMapper()
        }
    }
}
