package app

/**
 * List event named "agenda-filters-open" for the given list.
 */
class AgendaFiltersOpenEvent(listId: String) : ListAnalyticEvent(
    name = "agenda-filters-open",
    listId = listId)
