/*
 * Jackson-bound notice text with its project name and the component read from
 * componentVersionSummary.
 */
package o

import com.fasterxml.jackson.annotation.JsonProperty

data class ComponentNoticeText(
    @JsonProperty("componentVersionSummary")
    val components: Component,
    @JsonProperty("noticeText")
    val noticeText: String,
    @JsonProperty("componentProjectName")
    val componentProjectName: String
)
