/*
 * Agenda filter event named "agenda-filters-open", tied to one list id.
 */
package app

class AgendaFiltersOpenEvent(listId: String) : AgendaFilterEvent(
    agendaFilterEventName = "agenda-filters-open",
    listId = listId)
