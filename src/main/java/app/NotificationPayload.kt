/*
 * Builds one notification's fields either from a plain map or from a scheduled job's extras, with
 * the same defaults in both cases. Identifiers become empty strings when they are missing, and a
 * missing title gets a fixed fallback. The text comes from the first non-empty value among
 * subtitle, body and text. Sound, vibrate and led are copied unchanged, and timestamp may stay
 * null.
 */
package app

import android.app.job.JobParameters
import com.prirero.android.helpers.CouchTyper

class NotificationPayload {
    val status: String
    val eid: String
    val pid: String
    val title: String
    val text: String?
    val sound: Any?
    val vibrate: Any?
    val led: Any?
    val urls: Array<String>
    val timestamp: Int?

    constructor(payload: Map<String, Any?>) {
        // toStringOrDefault turns a missing status, eid or pid into "" rather than null, so these
        // three fields are never null.
        status = CouchTyper.toStringOrDefault(payload["status"], "")
        eid = CouchTyper.toStringOrDefault(payload["eid"], "")
        pid = CouchTyper.toStringOrDefault(payload["pid"], "")

        val title = CouchTyper.toStringValue(payload["title"])
        // A null title and an empty title both fall back to "Example Events".
        this.title = if (title.isNullOrEmpty()) {
            "Example Events"
        } else {
            title
        }

        // The first non-empty of subtitle, body, text wins. For example, subtitle "" and body null
        // with text "Hi" give "Hi"; text alone may still be empty.
        text = CouchTyper.toStringValue(payload["subtitle"]).let { subtitle ->
            if (subtitle.isNullOrEmpty()) CouchTyper.toStringValue(payload["body"]) else subtitle
        }.let { subbody ->
            if (subbody.isNullOrEmpty()) CouchTyper.toStringValue(payload["text"]) else subbody
        }

        // These three values are kept without any type conversion, because they may not be
        // strings.
        sound = payload["sound"]
        vibrate = payload["vibrate"]
        led = payload["led"]
        // Map input turns the "urls" entry into an array by way of CouchTyper.toList.
        urls = CouchTyper.toList<String>(payload["urls"]).toTypedArray()
        timestamp = CouchTyper.toInteger(payload["timestamp"])
    }

    /**
     * Follows the same rules as the map constructor, but reads every value from the job's extras
     * Bundle.
     */
    constructor(data: JobParameters) {
        status = CouchTyper.toStringOrDefault(data.extras["status"], "")
        eid = CouchTyper.toStringOrDefault(data.extras["eid"], "")
        this.pid = CouchTyper.toStringOrDefault(data.extras["pid"], "")

        val title = CouchTyper.toStringValue(data.extras["title"])
        this.title = if (title.isNullOrEmpty()) {
            "Example Events"
        } else {
            title
        }

        text = CouchTyper.toStringValue(data.extras["subtitle"]).let { subtitle ->
            if (subtitle.isNullOrEmpty()) CouchTyper.toStringValue(data.extras["body"]) else subtitle
        }.let { subbody ->
            if (subbody.isNullOrEmpty()) CouchTyper.toStringValue(data.extras["text"]) else subbody
        }

        sound = data.extras["sound"]
        vibrate = data.extras["vibrate"]
        led = data.extras["led"]
        // getStringArray returns null when the key is missing or holds another type, and either
        // case gives an empty array.
        urls = data.extras.getStringArray("urls") ?: (emptyArray())
        timestamp = CouchTyper.toInteger(data.extras["timestamp"])
    }
}
