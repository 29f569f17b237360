/*
 * Searches the stored events for the one whose eid matches eventId.
 */
package o

internal class LoadEventLambda(
    private val repository: EventRepository,
    private val eventId: String
) {
    suspend operator fun invoke() {
        repository.database.prireRoDao().events().find { it.eid == eventId }
    }
}
