package com.prirero.android.bottombar

import o.onFindViewById
import o.onGetLayoutInflater

/**
 * Calls ownerProducer on every invoke, so the store always comes from the current owner.
 */
class BottomNavigationNavFragmentViewModelStoreProducer constructor(
    private val ownerProducer: () -> onFindViewById
) : () -> onGetLayoutInflater {
    override fun invoke(): onGetLayoutInflater = ownerProducer().viewModelStore
}
