package com.prirero.android.models.block.common

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.block.BlockContent

/**
 * Content of an input block: the initial text and the hint.
 */
class HintEditTextContent : BlockContent() {
    @JsonProperty("text")
    var text: String = ""

    @JsonProperty("hint")
    var hint: String = ""
}
