/*
 * Holds two process-wide flags in a singleton. Each setter returns the same object, so calls
 * chain, and each set replaces the value that every later reader sees.
 */
package com.prirero.android.fragments.sync.data

object SyncParams {
    private var invitation = false
    private var openFromEventList = false

    fun openedFromEventList(isOpenFromEventList : Boolean): SyncParams {
        openFromEventList = isOpenFromEventList

        return this
    }

    fun isAnInvitation(isInvitation: Boolean): SyncParams {
        invitation = isInvitation
        return this
    }

    fun isOpenedFromTheEventList(): Boolean {
        return openFromEventList
    }

    fun isInvitation(): Boolean {
        return invitation
    }
}
