package com.prirero.android.adapters.recyclerviews

/**
 * A list that loads its next page when the person scrolls to its end.
 */
interface EndlessScroll {

    /** True while a page is loading, so no other is asked for. */
    fun isBusy(): Boolean

    /** Loads the page the last item's next-page info describes. */
    fun loadMore(metaInfo: Map<String, Any?>)
}
