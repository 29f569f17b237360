package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class StartWatchingCall(
    private val property: EventRepository,
    private val streamId: String
) {

    suspend operator fun invoke(): NetworkResult<Any> {
        return try {
            // The URL uses whichever event is active when invoke runs, and any exception while
            // building it becomes an Error in the catch.
            val url = property.activeEvent.nodeUrl + "/api/v1/eid/%s/live-stream/%s/start-watching".format(property.activeEvent.eid, streamId)
            val response = property.service.postInteraction(url)
            if (response.isSuccessful) {
                NetworkResult.Success(response.body()!!)
            } else {
                NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }
}
