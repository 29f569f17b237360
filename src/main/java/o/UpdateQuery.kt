package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

suspend fun updateQuery(repository: LiveStreamRepository, url: String, body: Map<String, Any?>): NetworkResult<*> = try {
    val response = repository.scalar.update(url, body)
    if (response.isSuccessful) {
        // A null body on success throws, and the catch returns NetworkResult.Error instead.
        NetworkResult.Success(response.body()!!)
    } else {
        NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
    }
} catch (e: Exception) {
    NetworkResult.Error(e)
}
