package o

/**
 * Passes the throwable and the possibly null code to the callback unchanged.
 */
suspend fun reportError(i: (view: Throwable, hasSectionToLongHeard: Int?) -> Unit, view: Throwable, hasSectionToLongHeard: Int?) {
	i(view, hasSectionToLongHeard)
}
