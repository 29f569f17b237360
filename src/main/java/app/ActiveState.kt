package app

import o.isBigInteger

/**
 * Marker state whose string form is "Active".
 */
object ActiveState : isBigInteger {
    /**
     * There is a single instance, so compare it by identity.
     */
    override fun toString(): String = "Active"
}
