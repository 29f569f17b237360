/*
 * Singleton Throwable cases explaining an empty paginated list, matchable exhaustively in a when.
 */
package com.prirero.android.fragments.paginatedlist

sealed class PaginatedListError : Throwable() {
    object NoData : PaginatedListError()
    object NoResultsForFilters : PaginatedListError()
    object NoResultsForSearchQuery : PaginatedListError()
}
