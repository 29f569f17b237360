/*
 * Holds a video call's token, API key and session id, along with a nullable OpenTok Session, the
 * coordinator's search results exposed as participants LiveData, and a single-event trigger for
 * toggling controls.
 */
package o

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData

import com.opentok.android.Session

class VideoCallViewModel(
    val token: String,
    val apiKey: String,
    val sessionId: String,
    val coordinator: VideoCallCoordinator = ServiceLocator.videoCallCoordinator()
) : ViewModel() {
    class Factory(
        private val token: String,
        private val apiKey: String,
        private val sessionId: String,
    ) : ViewModelProvider.Factory {
        /**
         * Whatever modelClass is requested, this builds a VideoCallViewModel, so the coordinator
         * always comes from the ServiceLocator default.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return VideoCallViewModel(token, apiKey, sessionId) as T
        }
    }

    val session: MutableLiveData<Session?> = MutableLiveData<Session?>()
    val participants: LiveData<List<VideoCallItem>> = coordinator.searchResults.asLiveData()
    val toggleControlsEvent: SingleEventLiveData<Void?> = SingleEventLiveData()
}
