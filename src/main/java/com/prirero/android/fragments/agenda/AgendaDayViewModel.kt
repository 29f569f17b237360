/*
 * Exposes the agenda rows of one day as a paged flow built from a provider and a first-page
 * argument map. The page size comes from that map. Each paging source the Pager creates reuses the
 * same provider and map. The flow is cached in viewModelScope, so collectors share the loaded
 * pages while the view model lives.
 */
package com.prirero.android.fragments.agenda

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.prirero.android.models.agenda.BaseAgendaRowInfo
import kotlinx.coroutines.flow.Flow

class AgendaDayViewModel(val agendaProvider: AgendaProvider, val firstPage: Map<String, Any?>) : ViewModel() {
    /**
     * Falls back to 50 when "limit" is missing or is not an Int.
     */
    val pageSize = firstPage["limit"] as? Int ?: 50
    val flow: Flow<PagingData<BaseAgendaRowInfo>> = Pager(
            PagingConfig(
                    pageSize = pageSize,
                    prefetchDistance = pageSize / 4,
                    enablePlaceholders = false,
                    initialLoadSize = pageSize
            ),
            pagingSourceFactory = { SessionsPagingSource(agendaProvider, firstPage) }
    ).flow.cachedIn(viewModelScope)

    class Factory(private val agendaProvider: AgendaProvider,
                  private val firstPage: Map<String, Any?>) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds the view model from the stored provider and map, whatever modelClass is
            // requested.
            return AgendaDayViewModel(agendaProvider, firstPage) as T
        }
    }
}
