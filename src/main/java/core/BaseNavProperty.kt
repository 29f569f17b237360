package core

import o.DurationProperty

/**
 * Properties every navigation event carries: the item navigated to and the time its data source
 * took.
 */
open class BaseNavProperty : DurationProperty() {
    @JvmField
    var navItem: String? = null

    @JvmField
    var dsDuration: Long = 0
}
