package com.prirero.android.models.block

import common.BlockRepository
import common.ErrorReporter
import kotlinx.coroutines.flow.FlowCollector

/**
 * Issues a GET request without producing a value for the collector.
 */
class LazyBlockLoad5(
		private val repository: BlockRepository,
		private val endpoint: String,
		private val additionalHeaders: Map<String, String>,
		private val cache: Boolean
) {
	// The request result is not emitted; failures are only reported.
	suspend operator fun invoke(collector: FlowCollector<*>) {
		try {
			// Only Exception subclasses are caught; Errors still propagate.
			repository.request(
				"GET",
		endpoint,
		additionalHeaders = additionalHeaders,
		retrieveFromCache = cache
	)
		} catch (e: Exception) {
			ErrorReporter.report(e)
		}
	}
}
