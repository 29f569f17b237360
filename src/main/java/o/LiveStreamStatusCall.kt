package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class LiveStreamStatusCall(
    private val repository: EventRepository,
    private val streamId: String
) {

    suspend operator fun invoke(): NetworkResult<Any> {
        return try {
            // Only the path literal is formatted, since format binds before +; with eid 7 and
            // streamId "ab" the URL is nodeUrl + "/api/v1/eid/7/live-stream/ab".
            val url = repository.activeEvent.nodeUrl + "/api/v1/eid/%s/live-stream/%s".format(repository.activeEvent.eid, streamId)
            val response = repository.service.getVirtualSession(url)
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
