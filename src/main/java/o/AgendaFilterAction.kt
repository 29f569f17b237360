/*
 * Builds agenda filter events: each constructor passes its own fixed action string and its
 * arguments to the parent event.
 */
package o

import app.AgendaFilterEvent

open class AgendaFilterAction: AgendaFilterEvent {

    constructor(listId: String) : super(
        "agenda-filters-clear",
        listId
    )
    constructor(listId: String, checked: Boolean, parentId: String?) : super(
        "agenda-filters-close",
        listId, checked, parentId
    )

    constructor(listId: String, query: String, filterIds: String?) : super(
        "agenda-search",
        listId,
        null,
        filterIds,
        query
    )
}
