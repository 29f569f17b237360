/*
 * Submits one answer to a poll inside a live stream of the owner's active event. The URL is built
 * from that event's node URL and eid, and the outcome is wrapped in a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class PollLiveStreamRequest(
    private val owner: EventRepository,
    private val liveStreamId: String,
    private val pollId: String,
    private val answerId: String
) {

    suspend fun execute(): NetworkResult<Any> {
        return try {
            val activeEvent = owner.activeEvent

            // With eid e1, stream s and poll p the path is /api/v1/eid/e1/live-stream/s/poll/p.
            // That path is appended to nodeUrl without any separator handling.
            val url = activeEvent.nodeUrl + String.format("/api/v1/eid/%s/live-stream/%s/poll/%s", activeEvent.eid, liveStreamId, pollId)

            val body = mutableMapOf("answerId" to answerId)
            val response = owner.service.postPollExecution(url, body)

            if (response.isSuccessful) {
                NetworkResult.Success( response.body()!!)
            } else {
                NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }
}
