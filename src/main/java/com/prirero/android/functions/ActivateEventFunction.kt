/*
 * Opens the sync screen for an event, either from a direct activation code or from an eid/pid
 * pair. With an actcode it navigates at once. When eid and pid are both non-empty, it launches a
 * coroutine in the application scope that loads the stored AccountLogin and Email accounts and
 * fetches invitations for each. It then navigates with the activation code of the first invitation
 * whose eid and pid match. Both paths can run in one call when all three parameters are present.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.models.Invitation
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult

import o.InvitationRequest
import o.ServiceLocator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActivateEventFunction : PrireRoFunction() {
    override fun execute(fragment: Fragment) {
        // The as? cast turns a missing or non-string value into null, which skips this path.
        val actcode = parameters["actcode"] as? String
        actcode?.let {
            activateEvent(fragment, it)
        }

        val eid = parameters["eid"] as? String
        val pid = parameters["pid"] as? String

        if (!eid.isNullOrEmpty() && !pid.isNullOrEmpty()) {
            ServiceLocator.applicationScope.launch {
                val prireRoNet = ServiceLocator.eventRepository()
                val accountTypes = arrayOf(
                        DBAccount.Type.AccountLogin,
                        DBAccount.Type.Email
                )
                // first() takes a single snapshot of the accounts flow rather than collecting
                // later updates.
                val accounts = prireRoNet.database.prireRoDao().all().first().filter { account ->
                    accountTypes.contains(account.type)
                }

                val allInvitations = mutableListOf<Invitation>()
                // Requests run one account after another on the repository's dispatcher, so their
                // order sets the order of allInvitations.
                accounts.forEach { account ->
                    val invitationsResult = withContext(prireRoNet.dispatcher) {
                        InvitationRequest(prireRoNet, account.token ?: "").execute()
                    }

                    // Failed results are skipped, so one account's failure does not stop the
                    // others.
                    if (invitationsResult is NetworkResult.Success) {
                        val invitationResponse = invitationsResult.data as InvitationResponse
                        // The invitations of every category are flattened into one list, so the
                        // eid/pid match searches them all.
                        invitationResponse.invitations.forEach { invite ->
                            invite.invitations?.let {
                                allInvitations.addAll(it)
                            }
                        }
                    }
                }

                // When several invitations match, the earliest from the earliest account wins.
                val currentEventInvitation = allInvitations.firstOrNull {
                    it.eid == eid && it.pid == pid
                }

                // With no match, nothing navigates and nothing is reported.
                // Navigation runs on the main thread.
                currentEventInvitation?.let {
                    withContext(Dispatchers.Main) {
                        // The fragment may have been detached while the requests ran, and then the
                        // navigation is skipped.
                        if (fragment.isAdded && fragment.view != null) {
                            activateEvent(fragment, it.actcode)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the shared SyncParams invitation flag before building the directions, so the sync
     * screen receives it; navigation options and extras are passed as null.
     */
    internal fun activateEvent(fragment: Fragment, actcode: String) {

        val syncParams = SyncParams.isAnInvitation(true)
        val directions = SyncFragment.syncFragmentDirections(actcode, syncParams, null)
        val navigation = fragment.findNavController()
        navigation.navigate(
                directions.actionId,
                directions.arguments,
                null,
                null
        )
    }
}
