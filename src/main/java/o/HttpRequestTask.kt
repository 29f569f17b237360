package o

import com.prirero.android.concurrent.AsyncTask
import common.ActivationApi
import common.RemoteUrlLoader

/**
 * POSTs the params as JSON to a global backend endpoint (a relative one is resolved against the
 * base URL) in the background and hands the reply text to onSuccess.
 */
abstract class HttpRequestTask(
    private val endpoint: String,
    private val params: Map<String, String>
) : AsyncTask<Any, Void, Any>() {

    override fun doInBackground(vararg unused: Any): Any {
        val headers = mapOf("Accept" to "application/json", "scheme" to MainApplication.instance.getScheme())
        return RemoteUrlLoader(ActivationApi.normalizeUrl(endpoint), headers).post(params).string()
    }
}
