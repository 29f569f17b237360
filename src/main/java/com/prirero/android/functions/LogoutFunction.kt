/*
 * When an event is active, it launches a coroutine on the given scope that tears down that event,
 * revokes its activation, then loads the accounts holding invitations under the event's activation
 * code. Each account with a non-empty token is revoked through a presenter bound to the fragment's
 * view lifecycle. Both the success and the error callback navigate to the event list and clear the
 * back stack. getAccounts exposes the stored accounts as LiveData and is not called by execute.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.fragments.sync.SyncActivationUseCase
import com.tevapharm.tevameetings.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import o.AccountsContract.AccountsPresenter
import o.AccountsContract.RevokeInvitationListener
import o.AccountsPresenterImpl
import o.EventRepository
import o.ServiceLocator
import common.Logger
import o.RevokeActivationRequest

class LogoutFunction(
    private val repository: EventRepository = ServiceLocator.eventRepository(),
    private val scope: CoroutineScope = ServiceLocator.applicationScope
) : PrireRoFunction() {
    override fun execute(fragment: Fragment) {
        // Without an active event, nothing is launched, nothing is revoked and no navigation
        // happens.
        if (!repository.hasActiveEvent()) return
        scope.launch {
            // The invitation flag is read, but its value is not used.
            getActiveEvent().isInvitation
            val activeEvent = getActiveEvent()
            // The steps run in sequence inside the coroutine: teardown first, then the activation
            // revoke, then the invitation query.
            SyncActivationUseCase(repository).tearDownEvent(activeEvent)
            // The revoke runs on the repository's dispatcher, and the coroutine resumes on the
            // scope's own context once it returns.
            withContext(repository.dispatcher) { repository.RevokeActivationRequest(activeEvent) }

            // The query runs after both the teardown and the activation revoke have finished.
            val accounts = repository.getInvitations(activeEvent.actCode)

            // The teardown leaves the event (for the landing page when no event is left); the event
            // list is opened from the listener only, so not when no account holds an invitation token.
            revokeInvitationToken(
                accountsToDelete = accounts,
                accountsPresenter = AccountsPresenterImpl(fragment.viewLifecycleOwner),
                revokeInvitationListener = object : RevokeInvitationListener {
                    override fun onRevokeSuccess() {
                        showEventList(fragment)
                    }

                    override fun onRevokeError(errorCode: Int?) {
                        Logger.log("Revoke invitation token error: $errorCode")

                        showEventList(fragment)
                    }

                }
            )
        }
    }

    fun revokeInvitationToken(
        accountsToDelete: List<DBAccount>,
        accountsPresenter: AccountsPresenter,
        revokeInvitationListener: RevokeInvitationListener
    ) {
        // The same listener object is handed to every revocation, so each reported result leads to
        // its own call to showEventList.
        accountsToDelete.forEach { account ->
            if (!account.token.isNullOrEmpty()) {
                accountsPresenter.revokeAccount(account, revokeInvitationListener)
            }
        }
    }

    /**
     * asLiveData collects the DAO's all() flow only while the LiveData has an active observer.
     */
    fun getAccounts(): LiveData<List<DBAccount>> {
        return repository
            .database
            .prireRoDao()
            .all()
            .asLiveData()
    }

    /**
     * Uses ServiceLocator.eventRepository(), not the constructor's repository; throws when no event is
     * active.
     */
    fun getActiveEvent(): PrireRoEvent {
        return ServiceLocator.eventRepository().let { repository ->
            repository.activeEvent
                ?: throw UninitializedPropertyAccessException("lateinit property activeEvent has not been initialized")
        }
    }

    fun showEventList(fragment: Fragment) {
        // Popping up to nav_graph inclusively removes every destination below the event list, so
        // Back does not return to the screen that ran the logout.
        NavHostFragment.findNavController(fragment).navigate(
            EventListFragment.eventListDirection().apply {
                // When parameters is set, it is copied into the direction's arguments under
                // "params"; when it is null, the direction is used unchanged.
                parameters?.let { arguments.putSerializable("params", it.toMutableMap() as HashMap<*, *>) }
            },
            NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build())
    }
}
