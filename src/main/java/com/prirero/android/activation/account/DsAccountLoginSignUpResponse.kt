/*
 * Sign-up reply read from its ok field, which defaults to false.
 */
package com.prirero.android.activation.account

import com.fasterxml.jackson.annotation.JsonProperty

data class DsAccountLoginSignUpResponse(
    @JsonProperty("ok") val ok: Boolean = false
)
