package o

/**
 * Both ids go straight to the source element's query, unchecked.
 */
suspend fun eventByIdsQuery(repository: LiveStreamRepository, first: String, second: String) =
    repository.source.element().query(first, second)
