/*
 * Jackson-mapped license record with a name, text and components, each defaulting to empty when
 * absent.
 */
package app

import com.fasterxml.jackson.annotation.JsonProperty
import o.Component

data class LicenseText constructor(@JsonProperty("name") val name: String = "", @JsonProperty("text") val text: String = "", @JsonProperty("components") val components : List<Component> = emptyList())
