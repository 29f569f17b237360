package o

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Keeps the active event's credentials on its own node: a request to any other host goes out
 * without the event's auth headers.
 */
class FilterInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val repository = ServiceLocator.eventRepository()
        if (!repository.hasActiveEvent()) return chain.proceed(request)
        val event = repository.activeEvent
        val url = request.url.toString()
        if (NetworkUtils.getAuthHeaders(url, event).isNotEmpty()) return chain.proceed(request)
        val builder = request.newBuilder()
        event.serverAuthHeaders.keys.forEach { builder.removeHeader(it) }
        return chain.proceed(builder.build())
    }
}
