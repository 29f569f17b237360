package com.prirero.android.models.block

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The content part of a block's data ("content" in the block JSON). Every block has a title; each
 * block type adds its own fields in a subclass.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
abstract class BlockContent : Serializable {

    @JsonProperty("title")
    var titleText: String = ""

    companion object {
        private const val serialVersionUID = 1L
    }
}
