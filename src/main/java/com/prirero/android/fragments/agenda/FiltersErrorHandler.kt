/*
 * Builds a filter list from the response cached in the local database for an endpoint. The cached
 * row is decoded through RawFiltersFlow and FilterCategoryFlow, and the first list is emitted to
 * the given collector.
 */
package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import o.EventRepository

// Loads the filter categories from the endpoint and emits them to the collector.
internal class FiltersErrorHandler(private val repository: EventRepository, private val endpoint: String) :
    suspend (FlowCollector<List<FilterCategory>>, Throwable) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<List<FilterCategory>>, cause: Throwable) {
        // The cache lookup uses the endpoint, page 0 and the active event's appEIDPID, or an empty
        // string when no event is active.
        val appEidPid = if (repository.hasActiveEvent()) repository.activeEvent.appEIDPID else ""
        val typeRef = FiltersTypeReference()
        // take(1) reads only the first cached value, and flowOn runs the database read and the
        // decoding on the repository dispatcher.
        val flow = FilterCategoryFlow(
            RawFiltersFlow(repository.database.prireRoDao().cachedResponse(endpoint, 0, appEidPid).take(1)),
            typeRef
        ).flowOn(repository.dispatcher)
        // first() throws NoSuchElementException if the flow completes without producing a list.
        collector.emit(flow.first())
    }
}
