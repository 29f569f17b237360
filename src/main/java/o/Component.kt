/*
 * Holds a Jackson-mapped project name and version; each defaults to an empty string.
 */
package o

import com.fasterxml.jackson.annotation.JsonProperty

data class Component(
    @JsonProperty("projectName") val projectName: String = "",
    @JsonProperty("versionName") private val versionName: String = ""
)
