/*
 * Pairs an account-revoking Revoker with a RevokeCallback that reports success or an optional
 * error code.
 */
package o

import com.prirero.android.domain.db.dto.DBAccount

interface AccountRevoker {
    interface Revoker {
        fun revoke(account: DBAccount, callback: RevokeCallback)
    }
    interface RevokeCallback {
        fun onRevokeSuccess()
        fun onRevokeError(errorCode: Int?)
    }
    fun setup(initState: InitState)
    fun label(): String
    fun count(): Int
}
