package o

import com.prirero.android.tasks.BackEndTask
import okhttp3.Response
import java.net.URI
import core.ApiEndpoints

abstract class JsonPostTask(
    endpoint: String,
    private val post: Map<String, String>
) : BackEndTask() {
    companion object {
        // shared by every task instance
        private val headers = HashMap<String, String>()
    }

    private var endpointUrl: String = endpoint

    init {
        // Every construction rewrites these shared headers, so all tasks send the latest values.
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json"
        headers["branding"] = AppConfigHolder.settings().branding()
        headers["scheme"] = AppConfigHolder.settings().scheme()
        headers["language"] = LanguageInfo.getSystemIso639Language()
        headers["deviceId"] = AppConfigHolder.settings().deviceId()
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
        // The local IP goes as an extra field beside the post body.
        extra["localip"] = LocalNetwork.getIpAddress()
        return loader.postWith(post, extra)
    }
}
