/*
 * Reads the active event from the repository's local DAO.
 */
package o

internal class ActiveEventQuery(
    private val repository: EventRepository
) {
    suspend operator fun invoke(): Any? {
        return repository.database.prireRoDao().activeEvent()
    }
}
