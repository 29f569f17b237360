/*
 * Holds a note parent's title and raw action maps from JSON; actions is JSON-ignored, starts empty
 * and is outside equals.
 */
package com.prirero.android.notes.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.AppScriptInfo
import java.io.Serializable

data class NoteParentInfo(

    @JsonProperty("title")
    val title: String,

    @JsonProperty("actions")
    val actionsData: List<HashMap<String, Any>>

) : Serializable {

    @JsonIgnore
    var actions = ArrayList<AppScriptInfo>()
}
