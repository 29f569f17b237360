package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class FormPutCall(

    private val repository: EventRepository,
    private val path: String,
    private val form: Map<String, Any>
) {

     suspend operator fun invoke(): NetworkResult<Any> {
        return try {
            val response = repository.service.putWithHeaders(path, form, mapOf())
            if (response.isSuccessful) {
                // A null body on success throws here, and the catch turns it into an Error.
                NetworkResult.Success(response.body()!!)
            } else {
                NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }
}
