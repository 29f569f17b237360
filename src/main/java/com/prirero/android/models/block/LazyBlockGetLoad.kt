/*
 * Runs a GET through the repository and parses the returned text into T with the repository's
 * mapper, emitting it once per call.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

class LazyBlockGetLoad<T : Any?>(
		private val repository: EventRepository,
		private val endpoint: String,
		private val additionalHeaders: Map<String, String>,
		private val cache: Boolean,
		private val typeRef: TypeReference<T?>
) {
	/**
	 * Emits exactly one value; request, cast and conversion errors propagate, unlike
	 * LazyBlockGetRequest.
	 */
	suspend operator fun invoke(collector: FlowCollector<T?>) {
		// The request finishes before anything is emitted, so a failed request leaves the
		// collector with no value.
		collector.emit(
				EventRepository.objectMapper().readValue<T>(
						(repository.fetchAndStore(
				"GET",
				endpoint,
				headers = additionalHeaders,
				cache = cache
		)) as String,
						typeRef
				)
		)
	}
}
