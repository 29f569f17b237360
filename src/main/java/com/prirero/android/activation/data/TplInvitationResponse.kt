/*
 * Jackson-mapped invitation reply that adds account_name, empty by default, to InvitationResponse.
 */
package com.prirero.android.activation.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.InvitationResponse

data class TplInvitationResponse(@JsonProperty("account_name") val accountName: String = "") : InvitationResponse()
