package common

import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.TplInvitationResponse
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.withContext
import o.writeToParcel
import okhttp3.Response
import okhttp3.ResponseBody
import java.net.URI
import core.ApiEndpoints

class ActivationApi : BaseApi() {

    // Emits Loading first, then Success or Error once the request has run on the IO dispatcher.
    suspend fun writeToParcel.sendRequest(
        branding: String,
        url: String,
        params: Map<String?, String?>?,
        onResponse: (ResponseBody) -> Any?,
    ) {
        // Every request carries the same fixed header set: JSON in both directions plus branding,
        // scheme, language and device id.
        val headers = mutableMapOf(
            "Accept" to "application/json",
            "Content-Type" to "application/json",
            "branding" to branding,
            "scheme" to DeviceConfig.Companion.getInstance().getScheme(),
            "language" to LocaleUtils.getSystemIso639Language(),
            "deviceId" to DeviceConfig.Companion.getInstance().getDeviceId(),
        )
        // normalizeUrl runs before Loading is emitted and outside the try, so a malformed URL
        // throws URISyntaxException to the caller instead of producing Error.
        val client = JsonRequest(normalizeUrl(url), headers)
        val body = mutableMapOf("localip" to NetworkUtils.getIpAddress())

        AudioAttributesCompatParcelizer(NetworkResult.Loading)
        withContext(ioDispatcher) {
            // Declared outside the try so Error can carry the HTTP status when handleResponse
            // fails after a reply arrived; it stays null when execute itself threw.
            var response: Response? = null
            try {
                response = client.execute(params, body)
                AudioAttributesCompatParcelizer(NetworkResult.Success(handleResponse(response, onResponse)))
            } catch (e: Throwable) {
                AudioAttributesCompatParcelizer(NetworkResult.Error(e, response?.code()))
            }
        }
    }

    class Controller(private val panel: FloatingPanel) : PanelVisibility.Listener {
        override fun onShow() {
            // Cancelled first so a running hide cannot finish after the show has begun.
            panel.hideAnimator.cancel()
            // 4 is INVISIBLE and 0 is VISIBLE. The show animation restarts only from the invisible
            // state; a GONE view stays gone.
            if (panel.contentView.visibility == 4) {
                panel.contentView.visibility = 0
                panel.prepareAnimators()
                panel.showAnimator.start()

            }
        }

        override fun onHide() {
            panel.prepareAnimators()
            panel.hideAnimator.start()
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
            // Example: "/a/../b" becomes the base URL plus "/a/../b", then normalizes to the base
            // plus "/b".
            val fullEndpoint = if (!url.startsWith("http://") && !url.startsWith("https://")) "${ApiEndpoints.baseUrl()}$url" else url
            return URI(fullEndpoint).normalize().toString()
        }
    }
}
