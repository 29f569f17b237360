/*
 * Supplies a ViewModelStore by calling the owner producer on every invoke, so the owner is looked
 * up again on each call.
 */
package com.prirero.android.bottombar

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class BottomNavigationNavFragmentViewModelStoreProducer constructor(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
