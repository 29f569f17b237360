package com.prirero.android.fragments.agenda

import com.prirero.android.models.navdoc.AgendaNavDoc

/**
 * Supplies the agenda configuration and current query state that SessionsPagingSource turns into
 * page requests.
 */
interface AgendaProvider {
    val agendaNavDoc: AgendaNavDoc

    val filters: List<Map<String, Any?>>?

    val searchText: String?

    val calendarIndices: ArrayList<Int>

    val emptyStateData: AgendaNavDoc.EmptyStateData

    val numberOfDays: Int

    val lastNarrowingTimestamp: Long

    /**
     * Returns the initial paging key for the given position; SessionsPagingSource uses it when
     * Paging passes no key.
     */
    fun getFirstPage(position: Int): Map<String, Any?>
}
