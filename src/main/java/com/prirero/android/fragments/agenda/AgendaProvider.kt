/*
 * Declares the agenda state that loaders read. SessionsPagingSource uses the nav doc, the search
 * text and the filters, and leaves search or filters out of its request when they are null.
 */
package com.prirero.android.fragments.agenda

import com.prirero.android.models.navdoc.AgendaNavDoc

interface AgendaProvider {
    fun getAgendaNavDoc(): AgendaNavDoc

    fun getFilters(): List<Map<String, Any?>>?

    fun getSearchText(): String?

    fun getCalendarIndices(): ArrayList<Int>

    fun getEmptyStateData(): AgendaNavDoc.EmptyStateData

    fun getNumberOfDays(): Int

    fun getLastNarrowingTimestamp(): Long

    fun getFirstPage(position: Int): Map<String, Any?>
}
