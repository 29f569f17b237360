package o

import com.prirero.android.domain.db.dto.DBAccount

/**
 * Revoking a signed-in account's invitation token on the global backend.
 */
interface AccountsContract {

    interface AccountsPresenter {
        fun revokeAccount(account: DBAccount, listener: RevokeInvitationListener)
    }

    interface RevokeInvitationListener {
        fun onRevokeSuccess()

        /**
         * The code is the HTTP status when the backend answered, else null.
         */
        fun onRevokeError(errorCode: Int?)
    }
}
