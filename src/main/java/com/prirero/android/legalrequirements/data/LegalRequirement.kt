package com.prirero.android.legalrequirements.data

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One requirement to accept: its checkbox label (with a "{{link}}" placeholder), the link's label
 * and address, and its text. Whether the user accepted it is kept on the client.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LegalRequirement(
        @JsonProperty("id") val id: String = "",
        @JsonProperty("label") val label: String = "",
        @JsonProperty("link_label") var linkLabel: String = "",
        @JsonProperty("link") var link: String = "",
        @JsonProperty("text") val text: String = ""
) : Serializable {
    @JsonIgnore
    var isAccepted: Boolean = false
}
