/*
 * Declares the Retrofit endpoints the app calls; every method receives its target through @Url, so
 * an absolute address replaces the base URL of the Retrofit instance. Request bodies, headers and
 * query strings are plain maps. The configured converter serializes bodies, and Retrofit renders
 * header and query values with toString. Nearly every method returns Response, so a non-2xx status
 * arrives as a value the caller must inspect instead of as an exception. ComposedConsumer is a
 * small helper nested here that puts a function in front of a consumer.
 */
package core

import com.prirero.android.activation.data.TplInvitationResponse
import com.prirero.android.domain.data.model.Session
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.User
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.pdf.PdfAnnotationAnswer
import com.prirero.android.models.pdf.PdfAnnotationDocument
import com.prirero.android.pushtoken.PushToken
import com.prirero.android.ui.virtualsessions.model.InitialState
import com.prirero.android.ui.virtualsessions.model.Interaction
import com.prirero.android.ui.virtualsessions.model.PollExecution
import com.prirero.android.ui.virtualsessions.model.Question
import com.prirero.android.ui.virtualsessions.model.Reactions
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import java.util.function.Consumer
import java.util.function.Function
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url

// Kotlin would declare Map<String, Any> parameters with wildcards, which Retrofit rejects.
@JvmSuppressWildcards
interface ApiService {
    /**
     * The reply is parsed into ApiResult, so a body the converter cannot map to that type makes
     * the call throw.
     */
    @POST
    suspend fun postWithHeaders(
        @Url url: String,
        @Body map: Map<String, Any>,
        @HeaderMap headers: Map<String, Any>
    ): Response<ApiResult>

    @GET
    suspend fun getWithHeaders(@Url url: String, @HeaderMap map: Map<String, Any>): Response<Map<String, Any>>

    @GET
    suspend fun getVirtualSession(@Url url: String): Response<VirtualSession>

    /**
     * Returns the raw ResponseBody, as the other ResponseBody methods do; whoever reads it must
     * close it to release the connection.
     */
    @PUT
    suspend fun putWithHeaders(@Url url: String, @Body map: Map<String, Any>, @HeaderMap headers: Map<String, Any>): Response<ResponseBody>

    @GET
    suspend fun getResponseBody(@Url url: String, @HeaderMap map: Map<String, Any>): Response<ResponseBody>

    @POST
    suspend fun postInvitationResponse(@Url url: String, @Body map: Map<String, Any>): Response<InvitationResponse>

    @POST
    suspend fun postResponseBody(@Url url: String, @Body map: Map<String, Any>, @HeaderMap headers: Map<String, Any>): Response<ResponseBody>

    /**
     * Unlike the other body-carrying methods, this body map is limited to String values.
     */
    @POST
    suspend fun postPollExecution(@Url url: String, @Body map: Map<String, String>): Response<PollExecution>

    @POST
    suspend fun postMap(@Url url: String, @Body map: Map<String, Any>, @HeaderMap headers: Map<String, Any>): Response<Map<String, Any>>

    @GET
    suspend fun getNodeInfo(@Url url: String, @HeaderMap map: Map<String, Any>): Response<NodeInfo>

    @GET
    suspend fun getPdfAnnotationDocument(@Url url: String): Response<PdfAnnotationDocument>

    // Passes each value through the function before handing it to the consumer.
    class ComposedConsumer() : Consumer<Any?> {
        // Both fields stay null after the no-argument constructor, so accept then throws
        // NullPointerException from the !! checks.
        private var consumer: Consumer<Any?>? = null

        private var function: Function<Any?, Any?>? = null

        constructor(consumer: Consumer<Any?>?, function: Function<Any?, Any?>?) : this() {
            this.consumer = consumer
            this.function = function
        }

        // Applies function first and passes its result to consumer; for example, a function adding
        // 1 turns an input of 2 into 3 delivered to the consumer.
        override fun accept(value: Any?) {
            consumer!!.accept(
                function!!.apply(value)
            )
        }
    }

    @POST
    suspend fun postAny(@Url url: String, @Body map: Map<String, Any>): Response<Any>

    /**
     * Posts with no body at all, so everything the server needs must be in the URL.
     */
    @POST
    suspend fun postInteraction(@Url url: String): Response<Interaction>

    @POST
    suspend fun postPrireRoEvent(@Url url: String, @Body map: Map<String, Any>): Response<PrireRoEvent>

    /**
     * Declares no return value, so a non-2xx status is thrown as an HttpException instead of being
     * returned in a Response.
     */
    @POST
    suspend fun postUnit(@Url url: String)

    @POST
    suspend fun postPdfAnnotationAnswer(@Url url: String, @Body map: Map<String, Any>): Response<PdfAnnotationAnswer>

    @HTTP(method = "DELETE", hasBody = true)
    suspend fun deleteWithHeaders(@Url url: String, @Body map: Map<String, Any>, @HeaderMap headers: Map<String, Any>): Response<Map<String, Any>>

    @GET
    suspend fun getSession(@Url url: String, @HeaderMap map: Map<String, Any>): Response<Session>

    @GET
    suspend fun getQuestions(@Url url: String): Response<List<Question>>

    @POST
    suspend fun postTplInvitationResponse(
        @Url url: String,
        @Body map: Map<String, Any>,
        @HeaderMap headers: Map<String, Any>
    ): Response<TplInvitationResponse>

    @GET
    suspend fun getListOfMaps(@Url url: String, @HeaderMap map: Map<String, Any>): Response<List<Map<String, Any>>>

    @GET
    suspend fun getReactions(@Url url: String): Response<Reactions>

    @Multipart
    @POST
    suspend fun postMultipart(
        @Url url: String,
        @Part part: MultipartBody.Part,
        @Part list: List<MultipartBody.Part>
    ): Response<Map<String, Any>>

    @POST
    suspend fun postPushToken(@Url url: String, @Body map: Map<String, Any>, @HeaderMap headers: Map<String, Any>): Response<PushToken>

    @GET
    suspend fun getUser(@Url url: String, @HeaderMap map: Map<String, Any>): Response<User>

    @GET
    suspend fun getInitialState(@Url url: String): Response<InitialState>

    /**
     * The query map is encoded and appended to the given URL; a null key or value in it makes
     * Retrofit throw.
     */
    @GET
    suspend fun appendQueryParams(@Url url: String, @QueryMap query: Map<String, Any>, @HeaderMap map: Map<String, Any>): Response<Any>

    /**
     * The first map goes out as the request body and the second as query parameters on the same
     * URL.
     */
    @POST
    suspend fun postForm(@Url url: String, @Body map: Map<String, Any>, @QueryMap query: Map<String, Any>): Response<Any>
}
