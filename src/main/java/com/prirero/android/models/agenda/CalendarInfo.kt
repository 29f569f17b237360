package com.prirero.android.models.agenda

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The agenda's days, as its calendar data source gives them, and the day shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CalendarInfo(
    @JsonProperty("days") val days: List<DayInfo> = emptyList(),
    @JsonProperty("selected_day") var selectedDay: Int = 0
) : Serializable
