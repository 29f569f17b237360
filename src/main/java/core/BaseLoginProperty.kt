package core

import o.EventProperty

/**
 * Properties every login event carries: the brand type it was made under.
 */
open class BaseLoginProperty : EventProperty() {
    @JvmField
    var brandType: String? = null
}
