package o

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.prirero.android.domain.db.dto.DBAccount
import common.Logger
import core.BaseHttpApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Revokes an account's invitation token with the global backend (POST {token}). The listener hears
 * the outcome on the main thread, while the owner (a screen) is alive, or app-wide without one.
 */
class AccountsPresenterImpl(
    private val scope: CoroutineScope = ServiceLocator.applicationScope,
    private val repository: EventRepository = ServiceLocator.eventRepository()
) : AccountsContract.AccountsPresenter {

    constructor(owner: LifecycleOwner) : this(owner.lifecycleScope)

    override fun revokeAccount(account: DBAccount, listener: AccountsContract.RevokeInvitationListener) {
        scope.launch {
            val code: Int? = try {
                val response = withContext(repository.dispatcher) {
                    repository.service.postResponseBody(BaseHttpApi.tokenRevokeUrl, mapOf("token" to (account.token ?: "")), emptyMap())
                }
                response.body()?.close()
                if (response.isSuccessful) null else response.code()
            } catch (e: Exception) {
                Logger.error(e, "Revoking the invitation token failed")
                -1
            }
            withContext(Dispatchers.Main) {
                if (code == null) listener.onRevokeSuccess() else listener.onRevokeError(code.takeIf { it > 0 })
            }
        }
    }
}
