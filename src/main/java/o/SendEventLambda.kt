/*
 * Saves the given event through the repository's local DAO.
 */
package o

import com.prirero.android.domain.data.model.PrireRoEvent

internal class SendEventLambda(
    private val property: EventRepository,
    private val event: PrireRoEvent
) {
    suspend operator fun invoke() {
        property.database.prireRoDao().saveEvent(event)
    }
}
