/*
 * Pairs a Component with its licenses, whose element type is left as Any.
 */
package o

import com.fasterxml.jackson.annotation.JsonProperty

data class ComponentLicense(
    @JsonProperty("component") val component: Component,
    @JsonProperty("licenses") private val licenses: List<Any>
)
