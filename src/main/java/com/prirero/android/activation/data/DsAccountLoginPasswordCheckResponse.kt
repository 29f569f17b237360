/*
 * Maps the "score" field of a JSON response to an integer, which stays zero when the field is
 * absent.
 */
package com.prirero.android.activation.data

import com.fasterxml.jackson.annotation.JsonProperty

data class DsAccountLoginPasswordCheckResponse(@JsonProperty("score") var score: Int = 0)
