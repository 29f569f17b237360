/*
 * Carries an error code and message as an ERROR sync event.
 */
package com.prirero.android.fragments.sync.data

data class ErrorSync(val errorCode : Int, val message : String) : SyncEvent() {
    override val type: SyncEventType = SyncEventType.ERROR
}
