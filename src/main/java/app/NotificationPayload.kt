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

    constructor(payload: Map<String, Any>) {
        // Missing or untyped status, eid and pid become empty strings rather than null.
        status = CouchTyper.toString(payload["status"], "")
        eid = CouchTyper.toString(payload["eid"], "")
        pid = CouchTyper.toString(payload["pid"], "")

        val title = CouchTyper.toNullableString(payload["title"])
        // A null or empty title falls back to a fixed default, so title is never empty.
        this.title = if (title.isNullOrEmpty()) {
            AppBranding.shared.defaultTitle()
            "Example Events"
        } else {
            title
        }

        // The first non-empty of subtitle, body, text wins. For example, subtitle "" and body null
        // with text "Hi" give "Hi"; text alone may still be null or empty.
        text = CouchTyper.toNullableString(payload["subtitle"]).let { subtitle ->
            if (subtitle.isNullOrEmpty()) CouchTyper.toNullableString(payload["body"]) else subtitle
        }.let { subbody ->
            if (subbody.isNullOrEmpty()) CouchTyper.toNullableString(payload["text"]) else subbody
        }

        // Sound, vibrate and led are kept as raw values without conversion.
        sound = payload["sound"]
        vibrate = payload["vibrate"]
        led = payload["led"]
        // Any list value is accepted here, while the job-extras constructor reads only a String
        // array.
        urls = CouchTyper.toList(payload["urls"]).toTypedArray()
        timestamp = CouchTyper.toInteger(payload["timestamp"])
    }

    /**
     * Mirrors the map constructor but reads from the job extras; a missing urls array becomes
     * empty.
     */
    constructor(data: JobParameters) {
        status = CouchTyper.toString(data.extras["status"], "")
        eid = CouchTyper.toString(data.extras["eid"], "")
        this.pid = CouchTyper.toString(data.extras["pid"], "")

        val title = CouchTyper.toNullableString(data.extras["title"])
        this.title = if (title.isNullOrEmpty()) {
            AppBranding.shared.defaultTitle()
            "Example Events"
        } else {
            title
        }

        text = CouchTyper.toNullableString(data.extras["subtitle"]).let { subtitle ->
            if (subtitle.isNullOrEmpty()) CouchTyper.toNullableString(data.extras["body"]) else subtitle
        }.let { subbody ->
            if (subbody.isNullOrEmpty()) CouchTyper.toNullableString(data.extras["text"]) else subbody
        }

        sound = data.extras["sound"]
        vibrate = data.extras["vibrate"]
        led = data.extras["led"]
        urls = data.extras.getStringArray("urls") ?: (emptyArray())
        timestamp = CouchTyper.toInteger(data.extras["timestamp"])
    }

    class Action (private val batch: ItemSync.Batch): WorkUnit.Step {
        /**
         * Passes every item from the batch source to the handler with 1, in source order; always
         * returns null.
         */
        override fun execute(): Any? {
            batch.source
                .items()
                .forEach { batch.handler.handle(it, 1) }
            return null
        }
    }
}
