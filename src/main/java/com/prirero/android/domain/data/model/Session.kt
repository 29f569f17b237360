/*
 * Maps a session document to and from JSON with Jackson, with "_id" and "_rev" as the id and
 * revision. The time zone is held as a Joda DateTimeZone that Jackson ignores. Jackson persists it
 * instead as its ID string under "timezone", through the getter and setter pair.
 */
package com.prirero.android.domain.data.model

import android.text.TextUtils
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Locale
import org.joda.time.DateTimeZone

data class Session(
        @JsonProperty("_id") val id: String = "",
        @JsonProperty("_rev") val revision: String? = null,
        @JsonProperty("description") val description: Map<String, Any> = emptyMap(),
        val languages: List<String> = emptyList(),
        private val allowedLocales: List<Locale> = emptyList(),
        @JsonProperty("test_event") var isTestEvent: Boolean = false,
        @JsonProperty("parent_event") val parentEvent: String = "",
        @JsonProperty("category_id") val categoryId: String = ""
) {
    @JsonIgnore
    var eventTimeZone: DateTimeZone? = null
        internal set

    @JsonProperty("timezone")
    fun getEventTimeZonePersistent(): String? {
        // When no zone is set, "timezone" is written as null.
        return if (eventTimeZone != null) eventTimeZone!!.id else null
    }

    fun setEventTimeZonePersistent(timeZoneId: String?) {
        // A null or empty ID leaves the current zone unchanged. An unknown ID makes
        // DateTimeZone.forID throw IllegalArgumentException.
        if (!TextUtils.isEmpty(timeZoneId)) {
            eventTimeZone = DateTimeZone.forID(timeZoneId)
        }
    }

}
