package com.prirero.android.eventlist

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.EventListAction
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.eventlist.data.EventListActionType
import com.prirero.android.eventlist.data.EventRowInfo
import com.prirero.android.eventlist.data.ExceptionInfo
import com.prirero.android.fragments.sync.SyncActivationUseCase
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult
import common.Logger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import o.AccountsContract
import o.AccountsPresenterImpl
import o.EventListAdapter
import o.EventRepository
import o.EventsData
import o.InvitationRequest
import o.ServiceLocator

/**
 * The event list's data: the active event, the installed events and, per signed-in account, its
 * invitations. Removing an event or an account changes what it lists.
 */
class EventListViewModel(
    private val repository: EventRepository = ServiceLocator.eventRepository()
) : ViewModel() {

    /**
     * Where an event stands in time; the built-in sections of the list.
     */
    enum class EventTimeStatus { SELECTED, TESTING, CURRENT, UPCOMING, PAST, UNKNOWN }

    /**
     * The rows to list and their categories; null when there is nothing to list at all (no event,
     * no account), so the screen gives way to the landing page.
     */
    val eventList = MutableLiveData<EventsData?>()

    val currentEvent = MutableLiveData<PrireRoEvent?>()

    val installedEvents = MutableLiveData<List<PrireRoEvent>>()

    val accounts: LiveData<List<DBAccount>> = repository.database.prireRoDao().all().asLiveData()

    val actions = MutableLiveData<EventListAction>()

    val errors = MutableLiveData<ExceptionInfo>()

    init {
        load()
    }

    /**
     * Reads the events and accounts again and lists them with the accounts' invitations.
     */
    fun load() {
        viewModelScope.launch {
            val active = activeEvent()
            currentEvent.value = active
            if (active == null) {
                actions.value = EventListAction(EventListActionType.CLEAR_TOOLBAR_NAVIGATION, null)
            }
            val events = repository.database.prireRoDao().events()
            installedEvents.value = events
            val rows = events.mapNotNull { EventListAdapter.fromPrireRoEvent(it) }.toMutableList()
            val categories = mutableListOf<InvitationResponse.Category>()
            val accountList = repository.database.prireRoDao().all().first()
            for (account in accountList) {
                when (val result = InvitationRequest(repository, account.token ?: "").execute()) {
                    is NetworkResult.Success -> (result.data as InvitationResponse).invitations.forEach { category ->
                        categories.add(category)
                        category.invitations.orEmpty()
                            .filter { invitation -> events.none { it.eid == invitation.eid && it.pid == invitation.pid } }
                            .forEach { invitation ->
                                rows.add(EventListAdapter.fromInvitation(invitation).apply { username = account.name })
                            }
                    }
                    is NetworkResult.Error -> {
                        Logger.error(result.exception, "Invitations of an account could not be loaded")
                        errors.value = ExceptionInfo(INVITATIONS_ERROR_CODE, "general.operation_failed")
                    }
                    else -> Unit
                }
            }
            if (events.isEmpty() && accountList.isEmpty()) {
                eventList.value = null
                return@launch
            }
            eventList.value = EventsData(rows, categories)
            actions.value = EventListAction(EventListActionType.UPDATE_LAYOUT, rows.isEmpty())
        }
    }

    /**
     * Back returns to the active event; without one there is nothing to return to, and the app
     * closes.
     */
    fun onBackPressed(fragment: Fragment) {
        if (activeEvent() != null && fragment.findNavController().popBackStack()) return
        fragment.requireActivity().finish()
    }

    /**
     * The event and its data are removed; removing the active event leaves it.
     */
    fun removeEvent(event: PrireRoEvent) {
        viewModelScope.launch {
            SyncActivationUseCase(repository).tearDownEvent(event)
            load()
        }
    }

    /**
     * The account's invitation token is revoked and the account removed, with its invitations.
     */
    fun removeAccountClicked(account: DBAccount) {
        AccountsPresenterImpl().revokeAccount(account, object : AccountsContract.RevokeInvitationListener {
            override fun onRevokeSuccess() = removeAccount(account)

            override fun onRevokeError(errorCode: Int?) {
                Logger.error("Revoke invitation token error: $errorCode")
                removeAccount(account)
            }
        })
    }

    private fun removeAccount(account: DBAccount) {
        viewModelScope.launch {
            repository.removeAccount(account)
            load()
        }
    }

    companion object {
        const val INVITATIONS_ERROR_CODE = 1721

        /**
         * The active event, or null when none is active.
         */
        @JvmStatic
        fun activeEvent(): PrireRoEvent? = ServiceLocator.eventRepository().let { if (it.hasActiveEvent()) it.activeEvent else null }
    }
}
