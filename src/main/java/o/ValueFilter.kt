/*
 * Adds an accepts test to a ValueReader of T.
 */
package o

interface ValueFilter<T> : ValueReader<T> {
    fun accepts(value: T): Boolean
}
