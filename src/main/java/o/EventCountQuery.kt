package o

internal class EventCountQuery(
    private val repository: EventRepository
) {
    /**
     * The number of stored events.
     */
    suspend operator fun invoke(): Any? {
        return repository.database.prireRoDao().events().size
    }
}
