/*
 * Exposes an optional owner and whether it is final.
 */
package common

interface OwnerSource {

    val owner: Owner?

    val isFinal: Boolean
}
