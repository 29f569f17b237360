package o

internal class ElementListLambda(
    private val property: EventRepository
) {
    suspend operator fun invoke(): List<Any?> {
        // A null list from the DAO becomes an empty list, never null.
        return property.database.prireRoDao().events() ?: emptyList()
    }
}
