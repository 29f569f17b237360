package core

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * An app script's reply: its response, and the events ("prirero://" functions) the client runs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiResult(
        val response: Any? = null,
        val events: List<Map<String, Any?>> = emptyList()
)
