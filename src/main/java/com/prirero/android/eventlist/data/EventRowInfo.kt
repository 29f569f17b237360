package com.prirero.android.eventlist.data

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.EventListViewModel
import com.prirero.android.eventlist.EventListViewModel.EventTimeStatus
import com.prirero.android.models.Invitation
import com.prirero.android.models.InvitationResponse
import org.joda.time.DateTime

/**
 * One row of the event list: a section header, an installed event or an invitation. Two rows are
 * equal when they have the same type, ids and category, so a row built again for the same event
 * finds its old self in the list.
 */
class EventRowInfo(val type: Type, val eid: String? = null, val pid: String? = null) {

    enum class Type { HEADER, EVENT, INVITATION }

    enum class StageStatus {
        PRODUCTION, TESTING;

        companion object {
            /**
             * Anything but the "production" stage, a missing one included, is testing.
             */
            @JvmStatic
            fun fromStage(stage: String?): StageStatus =
                if (stage == null || stage.equals("production", ignoreCase = true)) PRODUCTION else TESTING
        }
    }

    /**
     * A section header of the given category.
     */
    constructor(headerCategory: String) : this(Type.HEADER) {
        category = headerCategory
    }

    var title: String? = null
    var subtitle: String? = null
    var username: String? = null
    var category: String? = null
    var startDate: DateTime = PrireRoEvent.UNKNOWN_DATE_TIME
    var endDate: DateTime = PrireRoEvent.UNKNOWN_DATE_TIME
    var timezone: org.joda.time.DateTimeZone? = null
    var event: PrireRoEvent? = null
    var invitation: Invitation? = null
    var selectedStage: StageStatus = StageStatus.PRODUCTION

    /**
     * Where the row stands in time: the active event is SELECTED, a test event TESTING, else
     * CURRENT, UPCOMING or PAST by its dates (UNKNOWN without them).
     */
    fun status(): EventTimeStatus {
        val activeEvent = EventListViewModel.activeEvent()
        return when {
            type == Type.HEADER -> EventTimeStatus.UNKNOWN
            event != null && event == activeEvent -> EventTimeStatus.SELECTED
            selectedStage == StageStatus.TESTING -> EventTimeStatus.TESTING
            startDate === PrireRoEvent.UNKNOWN_DATE_TIME || endDate === PrireRoEvent.UNKNOWN_DATE_TIME -> EventTimeStatus.UNKNOWN
            endDate.isBeforeNow -> EventTimeStatus.PAST
            startDate.isAfterNow -> EventTimeStatus.UPCOMING
            else -> EventTimeStatus.CURRENT
        }
    }

    /**
     * The category the row is listed under: a header's own; the active event's "selected"; the
     * row's server category when the list knows it; else the one of its status.
     */
    fun resolveCategory(
        categories: Map<String, InvitationResponse.Category>,
        sections: Map<String, Pair<InvitationResponse.Category, EventRowInfo>>
    ): InvitationResponse.Category {
        val status = status()
        val id = when {
            type == Type.HEADER -> category
            status == EventTimeStatus.SELECTED -> status.name.lowercase()
            category != null && categories.containsKey(category) -> category
            else -> status.name.lowercase()
        }
        return categories[id] ?: sections[id]?.first ?: categories.getValue(EventTimeStatus.UNKNOWN.name.lowercase())
    }

    override fun equals(other: Any?): Boolean =
        other is EventRowInfo && other.type == type && other.eid == eid && other.pid == pid &&
                (type != Type.HEADER || other.category == category)

    override fun hashCode(): Int = listOf(type, eid, pid, if (type == Type.HEADER) category else null).hashCode()

    override fun toString(): String = "EventRowInfo(type=$type, eid=$eid, pid=$pid, title=$title, category=$category)"
}
