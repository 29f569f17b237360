/*
 * Returns every stored event from the DAO, or an empty list when the DAO gives null.
 */
package o

internal class EventListQuery(
    private val repository: EventRepository
) {
    suspend operator fun invoke(): List<Any?> {
        return repository.database.prireRoDao().events() ?: emptyList()
    }
}
