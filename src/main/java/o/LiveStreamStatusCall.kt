package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class LiveStreamStatusCall(
    private val property: EventRepository,
    private val streamId: String
) {

    suspend operator fun invoke(): NetworkResult<Any> {
        return try {
            // Same base as the start-watching path, without the trailing action: node URL, then
            // eid and streamId.
            val url = property.activeEvent.nodeUrl + "/api/v1/eid/%s/live-stream/%s".format(property.activeEvent.eid, streamId)
            val response = property.service.getVirtualSession(url)
            if (response.isSuccessful) {
                NetworkResult.Success(response.body()!!)
            } else {
                NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
            }
        } catch (e: Exception) {
            // Also catches the !! failure on a null body.
            NetworkResult.Error(e)
        }
    }
}
