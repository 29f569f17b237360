package com.prirero.android.models.block

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * How a slider turns its pages: every autoSlidingMillis milliseconds, or not at all when null.
 */
class SliderConfig : Serializable {
    @JsonProperty("auto_sliding_millis")
    var autoSlidingMillis: Long? = null
}
