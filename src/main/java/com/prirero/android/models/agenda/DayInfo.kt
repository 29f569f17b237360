package com.prirero.android.models.agenda

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One day of the agenda's day picker: its day of the month, weekday and spoken label, whether it
 * can be chosen (unless the source says otherwise), and the params of its first page of sessions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class DayInfo : Serializable {

    @field:JsonProperty("date")
    var date: Int = 0

    @field:JsonProperty("day_of_week")
    var dayOfWeek: String = ""

    @field:JsonProperty("accessibility_text")
    var accessibilityText: String = ""

    @field:JsonProperty("enabled")
    private var enabled: Boolean = true

    @field:JsonProperty("pagination_info")
    var paginationInfo: Map<String, Any> = emptyMap()

    fun isEnabled(): Boolean = enabled
}
