/*
 * Flushes pending replications through the sync manager, but only when isSyncing is exactly false;
 * a null value skips the flush.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment

import o.ServiceLocator

open class FlushReplicationsFunction: PrireRoFunction() {
    override fun execute(fragment: Fragment) {
        val dataReplicator = ServiceLocator.syncManager()
        if (dataReplicator.isSyncing.value == false) {
            dataReplicator.flush()
        }
    }
}
