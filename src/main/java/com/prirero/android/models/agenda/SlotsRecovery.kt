/*
 * Rebuilds agenda rows from a stored response instead of the network. It looks up the cached
 * entry, takes its text, parses it with a TypeReference and emits one list.
 */
package com.prirero.android.models.agenda

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import o.EventRepository

class SlotsRecovery(
  private val repository: EventRepository,
  private val endpoint: String,
  private val bodyWithRequiredParams: Map<String, Any>,
) {
  // On failure, emits the stored response for the same endpoint and request body instead.
  suspend operator fun invoke(collector: FlowCollector<List<BaseAgendaRowInfo>>,
                              error: Throwable)
  {
    // The cache lookup key combines the endpoint, this body hash and the active event id. Maps
    // with equal contents give equal hashes.
    val hashcode = bodyWithRequiredParams.hashCode()
    val appEID = if (repository.hasActiveEvent()) repository.activeEvent.appEIDPID else ""
    val typeRef = SlotsRecoverTypeRef()

    val cached = repository.database.prireRoDao().cachedResponse(endpoint, hashcode, appEID).take(1)

    val converted = TypedFlow(
      BinaryStringFlow(
        cached
      ), typeRef
    )
      .flowOn(repository.dispatcher)

    // take(1) keeps only the first database emission. If that emission is null or has no text, the
    // flow ends empty and first() throws NoSuchElementException.
    collector.emit(
      converted.first()
    )
  }
}
