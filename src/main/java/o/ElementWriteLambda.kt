package o

internal class ElementWriteLambda(
    private val property: EventRepository
) {
    /**
     * Returns the DAO's selected event as is. It may be null.
     */
    suspend operator fun invoke(): Any? {
        return property.database.eventDao().getSelectedEvent()
    }
}
