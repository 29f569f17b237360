package o

suspend fun reportSecondError(
	writeAsString: (view: Throwable, hasSectionToLongHeard: Int?) -> Unit, view: Throwable, hasSectionToLongHeard: Int?
) {
	// The callback runs in the caller's coroutine context; a null code passes through.
	writeAsString(view, hasSectionToLongHeard)
}
