package common

import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Builds request addresses.
 */
object UrlBuilder {

    /**
     * The URL with each parameter appended as an encoded query parameter.
     */
    @JvmStatic
    fun addParams(url: String, params: Map<String, String>): String =
        url.toHttpUrl().newBuilder().apply { params.forEach { (name, value) -> addQueryParameter(name, value) } }.build().toString()
}
