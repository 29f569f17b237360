/*
 * Maps an event document to and from JSON with Jackson. Field detection is off, so only the
 * annotated getters and properties take part. The time zone is held as a DateTimeZone but is
 * written and read as its id string through eventTimeZonePersistent.
 */
package com.prirero.android.models

import android.text.TextUtils
import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.api.PrireRoDocument
import java.util.LinkedList
import java.util.Locale
import org.joda.time.DateTimeZone

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
class EventDocument : PrireRoDocument() {

    protected var allowedLanguages: LinkedList<String>? = null

    private var allowedLocales: List<Locale>? = null

    @get:JsonIgnore
    var eventTimeZone: DateTimeZone? = null
        protected set

    @get:JsonProperty("parent_event")
    var parentEvent: String? = null
        private set

    @get:JsonProperty("category_id")
    var categoryId: String? = null
        private set

    /**
     * This is never null: it returns an empty list when allowedLanguages is unset.
     */
    @get:JsonProperty(value = "languages")
    val languages: List<String>
        get() = allowedLanguages ?: emptyList()

    @get:JsonProperty(value = "timezone")
    var eventTimeZonePersistent: String?
        get() = eventTimeZone?.id
        set(timeZoneId) {
            // A null or empty id leaves the current zone as it is. A non-empty id is parsed by
            // DateTimeZone.forID, which throws for an unknown id.
            if (!TextUtils.isEmpty(timeZoneId)) {
                eventTimeZone = DateTimeZone.forID(timeZoneId!!)
            }
        }

    @JvmField
    @JsonProperty("test_event")
    var isTestEvent: Boolean = false

    override fun toString(): String {
        return "EventDocument{" +
                ", allowedLanguages=" + allowedLanguages +
                ", allowedLocales=" + allowedLocales +
                ", eventTimeZone=" + eventTimeZone +
                ", parentEvent='" + parentEvent + '\''.toString() +
                ", categoryId='" + categoryId + '\''.toString() +
                ", isTestEvent=" + isTestEvent +
                '}'.toString()
    }
}
