package com.prirero.android.domain.db.dto

import java.util.UUID

/**
 * A signed-in account (row of the accounts table): its display name, how it was signed in, and the
 * token its invitations are fetched with.
 */
data class DBAccount(
        val name: String,
        val type: Type,
        val id: String = UUID.randomUUID().toString(),
        val token: String? = null,
        val linkedPrireRoAccount: String? = null,
        val resource: String? = null,
        val data: String? = null
) {
    enum class Type { Email, AccountLogin, ThirdPartyClient }
}
