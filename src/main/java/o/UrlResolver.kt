package o

import android.text.TextUtils
import android.view.ViewConfiguration
import com.prirero.android.domain.data.model.PrireRoEvent

/**
 * Resolves relative video URLs against the active event.
 */
class UrlResolver {
    companion object {

        @JvmStatic
         fun resolve(videoUrl: String): String {
            // Relative paths are resolved against the active event's node
            if (!videoUrl.startsWith("https://") && !videoUrl.startsWith("http://")) {

                val event: PrireRoEvent = ServiceLocator.eventRepository().activeEvent
                // Splitting keeps empty segments, so "a/b/" gives first "a" and last "". A string
                // without "/" gives the same value for both.
                val segments = videoUrl.split("/")
                val nodeUrl = event.nodeUrl
                val eid = event.eid
                val first = segments?.firstOrNull() ?: ""
                val last = segments?.lastOrNull() ?: ""
                try {
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    // Loads a class through ClassProvider.loadClass, using arguments computed from
                    // ViewConfiguration and TextUtils values. It then calls that class's static
                    // RemoteActionCompatParcelizer method with nodeUrl, eid, first and last, and
                    // casts the result to String.
                    return (ClassProvider.loadClass(
                            1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                            32 - TextUtils.getTrimmedLength(""),
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()) as Class<*>)
                            .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java,
                                    String::class.java, String::class.java)
                            .invoke(null, nodeUrl, eid, first, last) as String
                } catch (e: Throwable) {
                    // Rethrow what the invoked method threw rather than the reflection wrapper
                    throw e.cause ?: e
                }

            } else {
                return videoUrl
            }
        }
    }
}
