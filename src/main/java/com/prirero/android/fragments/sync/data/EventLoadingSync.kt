/*
 * Marks event loading in progress and carries no data beyond its type.
 */
package com.prirero.android.fragments.sync.data

class EventLoadingSync: SyncEvent() {
    override val type: SyncEventType = SyncEventType.EVENT_LOADING
}
