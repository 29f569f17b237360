/*
 * Emits the response stored for this endpoint, request-body hash and active event, read as text
 * and parsed into T, to the given collector.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.take

class LazyBlockStoredFallback<T : Any>(
	private val repository: EventRepository,
	private val endpoint: String,
	private val bodyWithRequiredParams: Map<*, *>,
	private val typeRef: TypeReference<T?>
) {

	suspend operator fun invoke(collector: FlowCollector<T?>, throwable: Throwable) {
		// Equal maps share a hashCode, so an equal parameter map finds the same stored row.
		val hash = bodyWithRequiredParams.hashCode()

		val appEidPid = if (repository.hasActiveEvent()) {
			repository.activeEvent.appEIDPID
		} else ""

		// The response stored for the same endpoint, params and event: its text, parsed.
		val resultFlow: Flow<T?> = LazyBlockParseFlow(
			LazyBlockTextFlow(
				repository.database.prireRoDao()
					.cachedResponse(
						endpoint,
						hash,
						appEidPid
					)
					.take(1)
			),
			typeRef
		)
			.flowOn(repository.dispatcher)

		// If the first stored value is null or has no text, the flow completes empty and first()
		// throws NoSuchElementException.
		val result: T? = resultFlow.first()

		collector.emit(result)
	}
}
