package o

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A component's copyright text, shaped like ComponentNoticeText.
 */
data class ComponentCopyrightText(
    @JsonProperty("componentVersionSummary")
    val components: Component = Component(),
    @JsonProperty("copyrightText")
    val copyrightText: String = "",
    @JsonProperty("componentProjectName")
    val componentProjectName: String = ""
)
