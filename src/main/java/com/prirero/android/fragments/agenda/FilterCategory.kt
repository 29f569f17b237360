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
class FilterCategory(
    @JsonProperty("field") val field: String = "",
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("mode") val mode: FilterCategoryMode = FilterCategoryMode.List,
    @JsonProperty("options") val options: List<FilterOption> = emptyList()
) : Serializable {

    /**
     * A copy whose options can be selected without changing this category's.
     */
    fun copy(): FilterCategory = FilterCategory(field, label, mode, options.map { it.copy() })

    enum class FilterCategoryMode {
        @JsonProperty("list")
        List,

        @JsonProperty("tags")
        Tags
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class FilterOption(
        @JsonProperty("label") val label: String? = null,
        @JsonProperty("value") val value: String = "",
        @JsonProperty("font_color") val fontColor: String? = null,
        @JsonProperty("background_color") val backgroundColor: String? = null,
        @JsonProperty("selected") var isSelected: Boolean = false
    ) : Serializable {

        fun copy(): FilterOption = FilterOption(label, value, fontColor, backgroundColor, isSelected)

        companion object {
            private const val serialVersionUID = 2650917346016622409L
        }
    }

    companion object {
        private const val serialVersionUID = -4424036357710385437L
    }
}
