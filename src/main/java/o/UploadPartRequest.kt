/*
 * Sends one multipart part plus a list of further parts to the given path through the owner's
 * service. It returns the body on success, the error text with the HTTP code on failure, or the
 * caught exception.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import okhttp3.MultipartBody

class UploadPartRequest(
    private val owner: EventRepository,
    private val path: String,
    private val part: MultipartBody.Part,
    private val parts: List<MultipartBody.Part>
) {

    suspend fun execute(): NetworkResult<Any> {
        return try {
            val response = owner.service.postMultipart(path, part, parts)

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
