/*
 * Builds an analytics event whose properties are an AgendaListPayload for the list id, with the
 * applied flag, filters and query added only when non-null.
 */
package app

import o.AnalyticsEvent

open class AgendaFilterEvent(
    agendaFilterEventName: String,
    private val listId: String,
    private val hasBeenApplied: Boolean? = null,
    private val filters: String? = null,
    private val query: String? = null,
) : AnalyticsEvent(agendaFilterEventName) {
    init {
        val payload = AgendaListPayload(listId)
        super.setProperties(payload)
        hasBeenApplied?.let {
            payload.hasBeenApplied = it
        }
        filters?.let {
            payload.filters = it
        }
        query?.let {
            payload.query = it
        }
    }


}
