/*
 * Bridges the view model's state flow to the fragment by passing each emitted
 * RemoteFiltersViewState straight to handleState.
 */
package com.prirero.android.fragments.paginatedlist.filters

import o.RemoteFiltersViewState
import kotlinx.coroutines.flow.FlowCollector

class RemoteFiltersStateCollector(private val fragment: RemoteFiltersFragment) : FlowCollector<RemoteFiltersViewState> {
    override suspend fun emit(value: RemoteFiltersViewState) {
        fragment.handleState(value)
    }
}
