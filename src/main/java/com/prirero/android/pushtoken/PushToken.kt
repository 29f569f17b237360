/*
 * Jackson maps the pushTokenId JSON property onto this single-field holder.
 */
package com.prirero.android.pushtoken

import com.fasterxml.jackson.annotation.JsonProperty

data class PushToken(@JsonProperty("pushTokenId") val pushTokenId: String = "")
