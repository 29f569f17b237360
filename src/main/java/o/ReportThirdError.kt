package o

/**
 * Forwards the throwable and possibly null code unchanged to the callback.
 */
suspend fun reportThirdError(i: (view: Throwable, hasSectionToLongHeard: Int?) -> Unit, view: Throwable, hasSectionToLongHeard: Int?) {
	i(view, hasSectionToLongHeard)
}
