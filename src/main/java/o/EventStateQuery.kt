package o

/**
 * Unlike the wrapped queries, exceptions here propagate to the caller.
 */
suspend fun eventStateQuery(repository: LiveStreamRepository) =
    repository.source.element().fetch()
