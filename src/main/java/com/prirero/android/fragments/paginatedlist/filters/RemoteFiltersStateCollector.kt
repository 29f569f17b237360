package com.prirero.android.fragments.paginatedlist.filters

import common.FilterState
import kotlinx.coroutines.flow.FlowCollector

class RemoteFiltersStateCollector(private val fragment: RemoteFiltersFragment) : FlowCollector<FilterState> {
    /**
     * Each emitted state is applied to the fragment in order.
     */
    override suspend fun emit(value: FilterState) {
        fragment.handleState(value)
    }
}
