/*
 * Loads a URL's bytes for Glide through an OkHttp call factory. loadData parses the URL, builds a
 * request and enqueues it asynchronously. ResponseCallback then reports success or failure to
 * Glide's callback. It also stores the response body on the fetcher so cleanup can close it.
 * cancel stops the call that is in flight.
 */
package o

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import common.ErrorReporter
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Fetches the stream behind a URL through an OkHttp call factory.
 */
class OkHttpStreamFetcher(
        private val client: Call.Factory,
        private val url: String
) : DataFetcher<InputStream> {
    private var stream: InputStream? = null
    private var responseBody: ResponseBody? = null

    /**
     * Volatile because Glide can call cancel on a different thread from the one that set the call
     * in loadData.
     */
    @Volatile private var call: Call? = null

    override fun loadData(
            priority: Priority, callback: DataFetcher.DataCallback<in InputStream>)
    {
        // A malformed URL is reported, fails the callback, and yields null, so no request is made.
        val url: URL? = try {
            URL(this.url)
        } catch (e: MalformedURLException) {
            ErrorReporter.report(e)
            callback.onLoadFailed(MalformedURLException("Following url: ${this.url} is malformed"))
            null
        }
        
        val request: Request?

        if (url != null) {
            request = Request.Builder().url(url).build()
            call = client.newCall(request)
            call?.enqueue(ResponseCallback(callback, this))
        }
    }

    override fun cleanup() {
        stream?.close()
        responseBody?.close()
    }

    override fun getDataSource(): DataSource = DataSource.REMOTE
    override fun getDataClass(): Class<InputStream> = InputStream::class.java
    override fun cancel() {
        call?.cancel()
    }

    class ResponseCallback internal constructor(
        private val callback: DataFetcher.DataCallback<in InputStream>,
        private val fetcher: OkHttpStreamFetcher
    ) : Callback {

        /**
         * Network-level failures such as a timeout or a cancelled call arrive here.
         */
        override fun onFailure(call: Call, e: IOException) {
            callback.onLoadFailed(e)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            // The body is stored before the success check so cleanup closes it for error responses
            // too.
            fetcher.responseBody = response.body

                // Successful
                if (response.isSuccessful) {
                    // A successful response with no body is reported as a failure with code 404.
                    val respondBody: ResponseBody = fetcher.responseBody
                            ?: return callback.onLoadFailed(HttpException("respondBody is null", 404))

                    // The body stays open after this call while Glide reads the stream, and it is
                    // closed later in cleanup.
                    callback.onDataReady(respondBody.byteStream())
                } else callback.onLoadFailed(HttpException(response.message, response.code))
        }
    }
}
