package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import common.BlockRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import o.AudioAttributesImplApi21Parcelizer

/**
 * Fetches one block for an endpoint and emits the first converted value, or throws when none
 * arrives.
 */
class LazyBlockLoad14<T : Any>(
	private val repository: BlockRepository,
	private val endpoint: String,
	private val bodyWithRequiredParams: Map<*, *>
) {

	suspend operator fun invoke(collector: FlowCollector<T?>, throwable: Throwable) {
		// The request carries the hash of the params map, not the map itself.
		val hash = bodyWithRequiredParams.hashCode()

		// Empty when logged out.
		val historyId = if (repository.isLoggedIn()) {
			repository.session().appEIDPID
		} else ""

		val typeRef: TypeReference<T?> = LazyBlockLoad14Reference<T>()

		val resultFlow: Flow<T?> = LazyBlockLoad14Mapper<T>(
			LazyBlockLoad14Flow(
				AudioAttributesImplApi21Parcelizer.RemoteActionCompatParcelizer(
					repository.api().client()
						.fetchBlock(
							endpoint,
							hash,
							historyId
						)
				)
			),
			typeRef
		)
			.flowOn(repository.ioDispatcher())

		// Takes one element and cancels the rest; an empty flow throws NoSuchElementException.
		val result: T? = resultFlow.first()

		collector.emit(result)
	}
}
