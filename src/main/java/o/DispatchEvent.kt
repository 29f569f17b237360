package o

import com.prirero.android.domain.data.model.PrireRoEvent

/**
 * Hands the event unchanged to the callback, in the caller's coroutine context.
 */
suspend fun dispatchEvent(event: PrireRoEvent, proceedToPurchaseStep: (analyticsEvent: PrireRoEvent) -> Unit) {
	proceedToPurchaseStep(event)
}
