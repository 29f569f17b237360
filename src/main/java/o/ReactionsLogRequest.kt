/*
 * Posts a clap count for one live stream to the active event's node and returns the body or an
 * error as a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

suspend fun EventRepository.ReactionsLogRequest(liveStreamId: String, claps: Int): NetworkResult<Any> {
    return try {
        val clapRequest = mutableMapOf<String, Any>(
                "claps" to claps
        )
        // For example, eid "e1" and stream "s9" give nodeUrl followed by
        // "/api/v1/eid/e1/log/live-stream/s9/reactions".
        val url = "${activeEvent.nodeUrl}${String.format("/api/v1/eid/%s/log/live-stream/%s/reactions", activeEvent.eid, liveStreamId)}"
        val response = service.postMap(url, clapRequest, mapOf())
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
