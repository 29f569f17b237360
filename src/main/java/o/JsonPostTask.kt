/*
 * Base for background tasks that POST a form map to a JSON endpoint and return the raw response. A
 * constructor fills the shared headers and settles an absolute, normalized URL. The background
 * step then sends the map with extra local data.
 */
package o

import com.prirero.android.tasks.BackEndTask
import common.RemoteUrlLoader
import okhttp3.Response
import java.net.URI
import core.ApiEndpoints

abstract class JsonPostTask(
    endpoint: String,
    private val post: Map<String, String>
) : BackEndTask<Any?, Void, Response>() {
    companion object {
        // shared by every task instance
        private val headers = HashMap<String, String>()
    }

    private var endpointUrl: String = endpoint

    /**
     * Every construction rewrites the shared headers, so each task sends whatever values the
     * latest instance read.
     */
    init {
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json"
        headers["branding"] = MainApplication.instance.getBranding()
        headers["scheme"] = MainApplication.instance.getScheme()
        headers["language"] = DeviceUtils.getRawLanguage()
        headers["deviceId"] = DeviceIdentity.udid()
        // A relative path such as "notes/add" is appended to the base URL. normalize() then
        // collapses "." and ".." segments.
        val normalizedEndpoint = if (endpointUrl.startsWith("http://") ||
            endpointUrl.startsWith("https://")
        ) {
            endpointUrl
        } else {
            "${ApiEndpoints.baseUrl()}$endpointUrl"
        }
        endpointUrl = URI(normalizedEndpoint).normalize().toString()
    }

    override fun doInBackground(vararg params: Any?): Response {
        val loader = RemoteUrlLoader(endpointUrl, headers)
        val extra = HashMap<String, String>()
        // The local IP travels as an extra value beside the post map, not as a header.
        extra["localip"] = NetworkUtils.getLocalIpAddress()
        return loader.postWith(post, extra)
    }
}
