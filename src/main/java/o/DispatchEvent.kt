/*
 * Passes the event straight to the callback on the caller's coroutine.
 */
package o

import com.prirero.android.domain.data.model.PrireRoEvent

suspend fun dispatchEvent(event: PrireRoEvent, callback: (event: PrireRoEvent) -> Unit) {
	callback(event)
}
