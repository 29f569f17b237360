package com.prirero.android.models.block.common.select.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.block.BlockContent

/**
 * Content of a select block: the text shown before a choice, the title of the list and the items
 * to choose from.
 */
class SelectContent : BlockContent() {
    @JsonProperty("placeholder")
    var placeHolder: String = ""

    @JsonProperty("list_title")
    var listTitle: String = ""

    @JsonProperty("items")
    var items: List<SelectableContent> = listOf()
}
