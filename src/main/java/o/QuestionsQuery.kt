/*
 * Fetches a live stream's questions from the active event's node URL and wraps the response or any
 * failure in a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

suspend fun questionsQuery(repository: EventRepository, streamId: String): NetworkResult<*> = try {
    // Because this read sits inside try, any exception it throws also becomes an Error result.
    val activeEvent = repository.activeEvent
    val response = repository.service.getQuestions(activeEvent.nodeUrl + String.format("/api/v1/eid/%s/live-stream/%s/questions", activeEvent.eid, streamId))
    if (response.isSuccessful) {
        NetworkResult.Success(response.body()!!)
    } else {
        NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
    }
} catch (e: Exception) {
    NetworkResult.Error(e)
}
