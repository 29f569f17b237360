package o

import common.TrackingEntry

/**
 * Records that the filters of a list were saved, and whether the user changed a choice.
 */
class FilterChange(val isModified: Boolean) : TrackingEntry {
    override val name: String = "filter_change modified=$isModified"
}
