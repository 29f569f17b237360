/*
 * Wraps an arbitrary value so that it prints as Empty[value].
 */
package o

internal class EmptyValue(@JvmField val value: Any) {

    override fun toString(): String {
        return "Empty[$value]"
    }

}
