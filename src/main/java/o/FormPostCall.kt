/*
 * Posts the form map to the path via the repository's service, turning the response or any thrown
 * exception into a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class FormPostCall(

    private val repository: EventRepository,
    private val path: String,
    private val form: Map<String, Any>
) {

     suspend operator fun invoke(): NetworkResult<Any> {
        return try {
            val response = repository.service.postAny(path, form)
            if (response.isSuccessful) {
                NetworkResult.Success(response.body()!!)
            } else {
                // Unsuccessful responses keep the error body text and the raw status code.
                NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }
}
