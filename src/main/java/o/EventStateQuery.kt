/*
 * Reads the active event from the local database DAO, not the network.
 */
package o

suspend fun eventStateQuery(repository: EventRepository) =
    repository.database.prireRoDao().activeEvent()
