package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class ReactionsLogFetch(
    private val property: EventRepository,
    private val streamId: String
) {

    suspend operator fun invoke(): NetworkResult<Any> {
        return try {
            // For eid 7 and streamId "ab" the formatted path is
            // "/api/v1/eid/7/log/live-stream/ab/reactions", appended to nodeUrl as is.
            val url = property.activeEvent.nodeUrl + "/api/v1/eid/%s/log/live-stream/%s/reactions".format(property.activeEvent.eid, streamId)
            val response = property.service.getReactions(url)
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
