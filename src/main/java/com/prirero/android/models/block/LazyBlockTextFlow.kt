package com.prirero.android.models.block

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps nullable binary bodies to their string content, skipping empty results.
 */
class LazyBlockTextFlow(private val source: Flow<Any?>) : Flow<String> {
	/**
	 * Output can hold fewer elements than the source.
	 */
	override suspend fun collect(collector: FlowCollector<String>) = source.collect(LazyBlockTextCollector(collector))
}
