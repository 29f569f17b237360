/*
 * Signals that activation should begin and carries only the START_ACTIVATION type.
 */
package com.prirero.android.fragments.sync.data

class StartActivationSync : SyncEvent(){
    override val type: SyncEventType = SyncEventType.START_ACTIVATION
}
