package com.prirero.android.models.agenda

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One day of the agenda's day picker: its day of the month, weekday and spoken label, whether it
 * can be chosen, and the params of its first page of sessions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class DayInfo(
    @JsonProperty("date") val date: Int = 0,
    @JsonProperty("day_of_week") val dayOfWeek: String = "",
    @JsonProperty("accessibility_text") val accessibilityText: String = "",
    @JsonProperty("enabled") private val enabled: Boolean = true,
    @JsonProperty("pagination_info") val paginationInfo: Map<String, Any> = emptyMap()
) : Serializable {
    fun isEnabled(): Boolean = enabled
}
