package o

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import com.prirero.android.ui.videocall.VideoCallFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

/**
 * Keeps the one video call of the app: its session, the user's publisher, the subscribers of the
 * others' streams and the participants built from them, for the call screen, its lists and its
 * dialogs.
 */
class VideoCallCoordinator {

    /** Hears the user's own mute and camera changes, and audio levels, for a participant tile. */
    interface Listener {
        fun onAudioLevel(level: Float)
        fun onVideoStateChanged(isOn: Boolean)
        fun onMicStateChanged(isOn: Boolean)
    }

    fun interface PublisherFactory {
        fun create(): Publisher?
    }

    /**
     * The token and API key startCall hands the call screen. No code of the app sets them: where a
     * call's token and key come from is not in this tree, so they stay empty unless set.
     */
    var token: String = ""
    var apiKey: String = ""

    var session: Session? = null
    val publisher = MutableLiveData<Publisher?>()
    val publisherFactory = PublisherFactory { publisher.value }
    val controlListeners: MutableSet<Listener> = LinkedHashSet()
    val activeSpeakerIds: MutableSet<String> = LinkedHashSet()
    var showOpenEmbed: Boolean = false
    var embedUrl: String? = null

    /** Any change opens the full-room dialog: the session refused the user. */
    val state = SingleEventLiveData<OpentokError>()

    /** Subscriber to its participant's (user id, name). */
    val subscribers: Cache<Subscriber, Pair<String, String>> = CacheBuilder.newBuilder().build()
    private val subscriberList = MutableStateFlow<List<Subscriber>>(emptyList())
    val subscriberIds: StateFlow<List<Subscriber>> = subscriberList

    /** Once the user publishes: the user first, then one participant for each subscribed stream. */
    val searchResults = subscriberList.combine(publisher.asFlow()) { list, _ ->
        val user = ServiceLocator.eventRepository().activeEvent.user
        listOf(VideoCallItem(user.id, "${user.firstName} ${user.lastName}".trim(), null, this)) +
            list.map { VideoCallItem(it.stream.streamId, it.stream.name ?: "", it, this, null) }
    }

    val sessionListener = object : Session.SessionListener {
        override fun onConnected(session: Session) {
            val context = MainApplication.instance
            val user = ServiceLocator.eventRepository().activeEvent.user
            val name = "${user.firstName} ${user.lastName}".trim()
            val own = Publisher.Builder(context).name(name).build()
            publisher.value = own
            session.publish(own)
        }

        override fun onDisconnected(session: Session) {
            subscribers.invalidateAll()
            subscriberList.value = emptyList()
        }

        override fun onStreamReceived(session: Session, stream: Stream) {
            val subscriber = Subscriber.Builder(MainApplication.instance, stream).build()
            session.subscribe(subscriber)
            subscribers.put(subscriber, stream.streamId to (stream.name ?: ""))
            subscriberList.value = subscriberList.value + subscriber
        }

        override fun onStreamDropped(session: Session, stream: Stream) {
            val gone = subscriberList.value.filter { it.stream.streamId == stream.streamId }
            gone.forEach {
                session.unsubscribe(it)
                subscribers.invalidate(it)
            }
            subscriberList.value = subscriberList.value - gone.toSet()
        }

        override fun onError(session: Session, error: OpentokError) {
            state.value = error
        }
    }

    /**
     * Hands the call screen its arguments: the token, API key and session id of the call of the
     * given session of a conversation.
     */
    fun startCall(sessionId: String?, conversationId: String, onReady: (Bundle) -> Unit) {
        onReady(VideoCallFragment.videoCallArgs(token, apiKey, sessionId.orEmpty()))
    }

    fun track(listener: Listener) {
        controlListeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        controlListeners.remove(listener)
    }

    fun disconnect() {
        session?.disconnect()
        session = null
        publisher.value = null
    }

    fun endCall() {
        disconnect()
        activeSpeakerIds.clear()
    }

    companion object {
        /** The initials of a name for a tile without video, e.g. "Ada Lovelace" gives "AL". */
        @JvmStatic
        fun toSafeName(name: String): String =
            name.split(' ').filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1).uppercase() }
    }
}
