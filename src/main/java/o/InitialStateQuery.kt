/*
 * Fetches a live stream's initial state from the active event's node URL and wraps success,
 * unsuccessful status codes or thrown exceptions in a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

suspend fun initialStateQuery(repository: EventRepository, streamId: String): NetworkResult<*> = try {
    val activeEvent = repository.activeEvent
    // For eid abc and streamId s1, the path appended to nodeUrl is
    // /api/v1/eid/abc/live-stream/s1/initial-state.
    val response = repository.service.getInitialState(activeEvent.nodeUrl + String.format("/api/v1/eid/%s/live-stream/%s/initial-state", activeEvent.eid, streamId))
    if (response.isSuccessful) {
        NetworkResult.Success(response.body()!!)
    } else {
        NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
    }
} catch (e: Exception) {
    NetworkResult.Error(e)
}
