/*
 * Sends a POST through the repository's service and wraps the outcome in a NetworkResult: the body
 * on success, otherwise an error carrying the error body's text and the status code.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

internal class PostRequestLambda(
    private val property: EventRepository,
    private val url: String,
    private val params: Map<String, Any?>,
    private val headers: Map<String, Any?>
) {

    suspend operator fun invoke(): NetworkResult<*> {
        // The outer catch covers the call failing; the inner catch covers reading the response,
        // such as a null success body.
        return try {
            val response = property.service.postMap(url, params as Map<String, Any>, headers as Map<String, Any>)
            try {
                if (response.isSuccessful) {
                    NetworkResult.Success(response.body()!!)
                } else {
                    NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
                }
            } catch (e: Exception) {
                NetworkResult.Error(e)
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }
}
