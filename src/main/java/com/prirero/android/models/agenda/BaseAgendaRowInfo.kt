package com.prirero.android.models.agenda

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import java.io.Serializable

/**
 * One row of an agenda day, as the agenda's data source gives it: its "type" picks the row class
 * ("master" expands to slot rows, "banner" shows an image, anything else is a regular session).
 * Start and end are the times as shown; the timestamps (epoch seconds) place the current session.
 * The actions run when the row is tapped; next_page is the page that follows this row's page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type",
        visible = true, defaultImpl = RegularAgendaRowInfo::class)
@JsonSubTypes(
        JsonSubTypes.Type(value = MasterAgendaRowInfo::class, name = "master"),
        JsonSubTypes.Type(value = BannerAgendaRowInfo::class, name = "banner"),
        JsonSubTypes.Type(value = RegularAgendaRowInfo::class, name = "regular"))
abstract class BaseAgendaRowInfo : Serializable, AgendaDayRecyclerAdapter.AgendaBinder {

    @JsonProperty("_id")
    var id: String = ""

    @JsonProperty("type")
    var rowType: String? = null

    @JsonProperty("title")
    var title: String? = null

    @JsonProperty("subtitle")
    var subtitle: String? = null

    @JsonProperty("start")
    var start: String? = null

    @JsonProperty("end")
    var end: String? = null

    @JsonProperty("start_timestamp")
    var startTimestamp: Long? = null

    @JsonProperty("end_timestamp")
    var endTimestamp: Long? = null

    @JsonProperty("actions")
    var actions: List<Map<String, Any>>? = null

    @JsonProperty("next_page")
    var nextPage: Map<String, Any?>? = null

    /**
     * Rows are the same item when their ids match and show the same when their content does.
     */
    fun sameContentAs(other: BaseAgendaRowInfo): Boolean =
            javaClass == other.javaClass && id == other.id && rowType == other.rowType && title == other.title &&
                    subtitle == other.subtitle && start == other.start && end == other.end

    companion object {
        private const val serialVersionUID = 5163342061472253946L
    }
}
