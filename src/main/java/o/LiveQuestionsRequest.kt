/*
 * Posts a user's question, with its anonymity flag, to one live stream of the active event and
 * reports the outcome as a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class LiveQuestionsRequest(
    private val owner: EventRepository,
    private val eventId: String,
    private val question: String,
    private val anonymous: Boolean
) {
    suspend operator fun invoke(): NetworkResult<Any> = try {
        val questionBody: MutableMap<String, Any> =
            mutableMapOf("question" to question, "anonymous" to anonymous)
        // Built from the active event at call time: nodeUrl N, eid 7 and eventId 3 give
        // N/api/v1/eid/7/live-stream/3/questions, with no separator added after N.
        val url = owner.activeEvent.nodeUrl + String.format(
            "/api/v1/eid/%s/live-stream/%s/questions", owner.activeEvent.eid, eventId
        )
        val response =
            owner.service.postAny(url, questionBody)
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
