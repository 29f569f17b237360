package com.prirero.android.legalrequirements.data

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One requirement to accept: its checkbox label (with a "{{link}}" placeholder), the link's label
 * and address, and its text. Whether the user accepted it is kept on the client, by its id, so a
 * reloaded list keeps what the shown checkboxes set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LegalRequirement(
        @JsonProperty("id") val id: String = "",
        @JsonProperty("label") val label: String = "",
        @JsonProperty("link_label") var linkLabel: String = "",
        @JsonProperty("link") var link: String = "",
        @JsonProperty("text") val text: String = ""
) : Serializable {
    @get:JsonIgnore
    var isAccepted: Boolean
        get() = id in acceptedIds
        set(value) { if (value) acceptedIds += id else acceptedIds -= id }

    private companion object {
        val acceptedIds = mutableSetOf<String>()
    }
}
