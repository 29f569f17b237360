/*
 * Extends ValueSource with a direct getter for the current value.
 */
package app

interface ValueProvider<S> : ValueSource<S> {
    fun getValue(): S
}
