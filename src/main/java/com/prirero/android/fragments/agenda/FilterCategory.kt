package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One filter of the agenda, as its filters data source gives it: the session field it filters on,
 * its label, how its options are shown ("list" as switches, "tags" as tags) and the options with
 * their selection.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class FilterCategory : Serializable {

    @field:JsonProperty("field")
    var field: String = ""

    @field:JsonProperty("label")
    var label: String? = null

    @field:JsonProperty("mode")
    var mode: FilterCategoryMode = FilterCategoryMode.List

    @field:JsonProperty("options")
    var options: List<FilterOption> = emptyList()

    /**
     * A copy whose options can be selected without changing this category's.
     */
    fun copy(): FilterCategory = FilterCategory().also {
        it.field = field
        it.label = label
        it.mode = mode
        it.options = options.map { option -> option.copy() }
    }

    enum class FilterCategoryMode {
        @JsonProperty("list")
        List,

        @JsonProperty("tags")
        Tags
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class FilterOption : Serializable {

        @field:JsonProperty("label")
        var label: String? = null

        @field:JsonProperty("value")
        var value: String = ""

        @field:JsonProperty("font_color")
        var fontColor: String? = null

        @field:JsonProperty("background_color")
        var backgroundColor: String? = null

        @field:JsonProperty("selected")
        var isSelected: Boolean = false

        fun copy(): FilterOption = FilterOption().also {
            it.label = label
            it.value = value
            it.fontColor = fontColor
            it.backgroundColor = backgroundColor
            it.isSelected = isSelected
        }

        companion object {
            private const val serialVersionUID = 2650917346016622409L
        }
    }

    companion object {
        private const val serialVersionUID = -4424036357710385437L
    }
}
