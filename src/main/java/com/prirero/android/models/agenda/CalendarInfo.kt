package com.prirero.android.models.agenda

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The agenda's days, as its calendar data source gives them, and the day shown. Properties are
 * set one by one, so any mapper (the data source's plain one too) can read a calendar that leaves
 * some out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CalendarInfo : Serializable {

    @field:JsonProperty("days")
    var days: List<DayInfo> = emptyList()

    @field:JsonProperty("selected_day")
    var selectedDay: Int = 0
}
