/*
 * Reports that loading finished, carrying the home NavDoc, as an EVENT_LOADING_COMPLETE event.
 */
package com.prirero.android.fragments.sync.data

import com.prirero.android.models.navdoc.NavDoc

data class LoadingCompleteSync(val navDocHome: NavDoc): SyncEvent() {
    override val type: SyncEventType = SyncEventType.EVENT_LOADING_COMPLETE
}
