package o

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * One request to a global backend address through the app's HTTP client; the caller reads and
 * closes the response.
 */
class ApiRequest(private val url: String) {

    /**
     * A GET of the address.
     */
    fun execute(): Response = send(Request.Builder().url(url).get())

    /**
     * A POST of the bytes as a JSON body.
     */
    fun post(body: ByteArray): Response = send(Request.Builder().url(url).post(body.toRequestBody("application/json".toMediaType())))

    private fun send(builder: Request.Builder): Response =
        ServiceLocator.httpClient().newCall(builder.header("Accept", "application/json").build()).execute()
}
