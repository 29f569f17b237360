/*
 * Token reply read from JSON, where error defaults to null when not set.
 */
package com.prirero.android.activation.account

import com.fasterxml.jackson.annotation.JsonProperty

data class DsInvitationTokenResponse(
    @JsonProperty("error") val error: String? = null,
    @JsonProperty("token") val token: String = ""
)
