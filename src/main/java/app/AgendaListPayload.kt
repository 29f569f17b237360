package app

import o.EventProperty

/**
 * Properties of an agenda-filter event: the list, whether the filters were applied, the filters
 * and the search query.
 */
class AgendaListPayload(val listId: String) : EventProperty() {
    var hasBeenApplied: Boolean = false
    var filters: String? = null
    var query: String? = null
}
