package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class FormWriteCall(

    private val repository: EventRepository,
    private val path: String,
    private val form: Map<String, Any>
) {

     suspend operator fun invoke(): NetworkResult<Any> {
        return try {
            val response = repository.service.postMap(path, form, mapOf())
            if (response.isSuccessful) {
                NetworkResult.Success(response.body()!!)
            } else {
                NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
            }
        } catch (e: Exception) {
            // Exceptions from the call or from reading a body end here as an Error holding only
            // the exception.
            NetworkResult.Error(e)
        }
    }
}
