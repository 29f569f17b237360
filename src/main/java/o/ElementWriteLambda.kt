package o

internal class ElementWriteLambda(
    private val property: EventRepository
) {
    /**
     * The number of stored events.
     */
    suspend operator fun invoke(): Any? {
        return property.database.prireRoDao().events().size
    }
}
