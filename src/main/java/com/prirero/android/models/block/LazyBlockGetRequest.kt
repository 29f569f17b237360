/*
 * Fires a GET through the repository without emitting anything, so the collector receives no value
 * from this call.
 */
package com.prirero.android.models.block

import o.EventRepository
import common.ErrorReporter
import kotlinx.coroutines.flow.FlowCollector

class LazyBlockGetRequest(
		private val repository: EventRepository,
		private val endpoint: String,
		private val additionalHeaders: Map<String, String>,
		private val cache: Boolean
) {
	// The request result is not emitted; failures are only reported.
	suspend operator fun invoke(collector: FlowCollector<*>) {
		try {
			repository.fetchAndStore(
				"GET",
		endpoint,
		headers = additionalHeaders,
		cache = cache
	)
		} catch (e: Exception) {
			// Catching Exception keeps request failures from reaching the caller; Throwables that
			// are not Exceptions still propagate.
			ErrorReporter.report(e)
		}
	}
}
