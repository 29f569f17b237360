package o

import com.prirero.android.domain.data.model.PrireRoEvent

/**
 * The websocket (Primus) address of the event's node: its node URL with the ws scheme, at "/primus".
 */
fun getNodeWebSocketUrl(event: PrireRoEvent): String =
    event.nodeUrl.replaceFirst("http", "ws").trimEnd('/') + "/primus"
