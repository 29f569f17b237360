/*
 * Sends activation POST requests, reports each one as NetworkResult values into a LiveDataScope,
 * and stores e-mail accounts. sendRequest resolves the URL with normalizeUrl and adds branding and
 * device headers. It posts the local IP merged with the caller's params and hands the response
 * body to onResponse, such as one of the companion's parsers. verifyEmailPin saves an account in a
 * coroutine and then calls back on the main thread.
 */
package common

import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.TplInvitationResponse
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import androidx.lifecycle.LiveDataScope
import com.prirero.android.domain.db.dto.DBAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.ServiceLocator
import o.DeviceIdentity
import o.DeviceInfo
import o.MainApplication
import o.NetworkUtils
import okhttp3.Response
import okhttp3.ResponseBody
import java.net.URI
import core.ApiEndpoints

class ActivationApi : BaseNetworkDataSource() {

    // Emits Loading first, then Success or Error once the request has run on the IO dispatcher.
    suspend fun <T> LiveDataScope<NetworkResult<T>>.sendRequest(
        branding: String,
        url: String,
        params: Map<String, String?>?,
        onResponse: (ResponseBody) -> T,
    ) {
        val headers = mutableMapOf(
            "Accept" to "application/json",
            "Content-Type" to "application/json",
            "branding" to branding,
            "scheme" to MainApplication.instance.getScheme(),
            "language" to DeviceInfo.getSystemIso639Language(),
            "deviceId" to DeviceIdentity.udid(),
        )
        val client = RemoteUrlLoader(normalizeUrl(url), headers)
        // In body + params.orEmpty() a params entry overrides the same key, localip included; null
        // params posts localip alone.
        val body: MutableMap<String, Any?> = mutableMapOf("localip" to NetworkUtils.getLocalIpAddress())

        // Failures above, such as an invalid URL in normalizeUrl, are thrown before Loading and
        // never become Error.
        emit(NetworkResult.Loading)
        withContext(ioDispatcher) {
            // Declared outside try so the catch can report the HTTP code; it stays null when
            // execute itself throws.
            var response: Response? = null
            try {
                response = execute(client.buildPostRequest(body + params.orEmpty()))
                // A throw from onResponse, for example a body the parser cannot read, also ends in
                // Error, carrying the received response's code.
                emit(NetworkResult.Success(response.handleResponse(onResponse)))
            } catch (e: Throwable) {
                emit(NetworkResult.Error(e, response?.code))
            }
        }
    }

    /**
     * Keeps the invitation token a validated e-mail PIN returned as the e-mail's account, then
     * calls onSaved on the main thread.
     */
    fun verifyEmailPin(email: String, invitationToken: String, onSaved: () -> Unit) {
        ServiceLocator.applicationScope.launch {
            ServiceLocator.eventRepository().saveAccount(DBAccount(name = email, type = DBAccount.Type.Email, token = invitationToken))
            // Reached only if saveAccount returns normally.
            withContext(Dispatchers.Main) { onSaved() }
        }
    }

    companion object {
        @JvmStatic
        fun parseDsPublicLoginExtraResponse(body: ResponseBody): DsPublicLoginExtraResponse =
            ObjectMapperFactory.getObjectMapper().readValue(body.byteStream(), DsPublicLoginExtraResponse::class.java)

        @JvmStatic
        fun parseTplInvitationResponse(body: ResponseBody): TplInvitationResponse =
            ObjectMapperFactory.getObjectMapper().readValue(body.byteStream(), TplInvitationResponse::class.java)

        // Relative endpoints are resolved against the base URL.
        @JvmStatic
        fun normalizeUrl(url: String): String {
            val fullEndpoint = if (!url.startsWith("http://") && !url.startsWith("https://")) "${ApiEndpoints.baseUrl()}$url" else url
            return URI(fullEndpoint).normalize().toString()
        }
    }
}
