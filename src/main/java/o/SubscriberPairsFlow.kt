/*
 * Turns each emitted list of video subscribers into (id, label) pairs for the recipients list. It
 * skips screen-share streams and puts the local user first, labelled as "you".
 */
package o

import com.opentok.android.Stream
import com.opentok.android.Subscriber
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SubscriberPairsFlow(
    private val upstream: Flow<List<Subscriber>>,
    private val sharing: VideoCallParticipantsViewModel
) : Flow<List<Pair<String, String>>> {
    override suspend fun collect(
        collector: FlowCollector<List<Pair<String, String>>>
    ) = upstream.collect { subscribers ->
        subscribers
            .filter { it.stream?.streamVideoType != Stream.StreamVideoType.StreamVideoTypeScreen }
            .mapTo(mutableListOf()) { sharing.coordinator.subscribers.asMap()[it]!! }
            .apply { add(0, sharing.repository.activeEvent.user.id to sharing.youLabel) }
            .let { list -> collector.emit(list) }
    }
}
