/*
 * Child handle whose handleChildFailure always returns false, declining every child failure.
 */
package o

class NeverMatch(value: JobChild) : ChildHandleBase(value) {
    override fun handleChildFailure(e: Throwable) = false
}
