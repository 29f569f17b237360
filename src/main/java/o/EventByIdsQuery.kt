package o

/**
 * The stored event with both ids (event id first, person id second), or null.
 */
suspend fun eventByIdsQuery(repository: EventRepository, first: String, second: String) =
    repository.database.prireRoDao().events().find { it.eid == first && it.pid == second }
