package com.prirero.android.domain.data.model.node

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Where an activated code lives: the event node, the event and participant ids, and the
 * credentials the node expects on every call.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NodeInfo(
        @JsonProperty("node_url") val nodeUrl: String = "",
        @JsonProperty("eid") val eid: String = "",
        @JsonProperty("pid") val pid: String = "",
        @JsonProperty("actcode") val actCode: String = "",
        @JsonProperty("auth_key") val authKey: String = "",
        @JsonProperty("server_auth_headers") val serverAuthHeaders: Map<String, String> = emptyMap()
) {
    /**
     * The extra value an event-login ("standard_plus") activation sends with the code.
     */
    data class ActivationPlus(val paxField: String, val email: String)
}
