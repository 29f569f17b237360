/*
 * Account existence reply read from the exists field, which defaults to false.
 */
package com.prirero.android.activation.account

import com.fasterxml.jackson.annotation.JsonProperty

data class DsPrireRoAccountExistsResponse(
    @JsonProperty("exists") val exists: Boolean = false
)
