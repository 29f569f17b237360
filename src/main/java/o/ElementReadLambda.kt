package o

internal class ElementReadLambda(
    private val property: EventRepository
) {
    /**
     * Returns the DAO's latest event as is. It may be null.
     */
    suspend operator fun invoke(): Any? {
        return property.database.prireRoDao().activeEvent()
    }
}
