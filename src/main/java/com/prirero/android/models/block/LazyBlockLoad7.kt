package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import common.BlockRepository
import kotlinx.coroutines.flow.FlowCollector

/**
 * Requests an endpoint once and emits its converted response.
 */
class LazyBlockLoad7<T : Any?>(
		private val repository: BlockRepository,
		private val endpoint: String,
		private val additionalHeaders: Map<String, String>,
		private val cache: Boolean,
		private val typeRef: TypeReference<T?>
) {
	/**
	 * Emits exactly one value; request, cast and conversion errors propagate, unlike
	 * LazyBlockLoad5.
	 */
	suspend operator fun invoke(collector: FlowCollector<T?>) {
		collector.emit(
				BlockRepository.mapper().convertValue<T>(
						(repository.request(
				"GET",
				endpoint,
				additionalHeaders = additionalHeaders,
				retrieveFromCache = cache
		)) as String,
						typeRef
				)
		)
	}
}
