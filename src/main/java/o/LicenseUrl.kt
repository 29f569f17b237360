package o

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The licence URL of one component, matched by the component's project name.
 */
data class LicenseUrl(
    @JsonProperty("componentName") val componentName: String = "",
    @JsonProperty("url") val url: String = ""
)
