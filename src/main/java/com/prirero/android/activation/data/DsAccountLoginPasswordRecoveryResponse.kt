/*
 * Jackson-mapped reply to a password reset request; ok defaults to false.
 */
package com.prirero.android.activation.data

import com.fasterxml.jackson.annotation.JsonProperty

data class DsAccountLoginPasswordRecoveryResponse(
        @JsonProperty("ok")val ok: Boolean = false
)
