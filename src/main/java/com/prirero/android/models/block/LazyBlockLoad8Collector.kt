package com.prirero.android.models.block

import common.BinaryBody
import kotlinx.coroutines.flow.FlowCollector

/**
 * Values come from a [BinaryBody] converted into a [String].
 * Null bodies and null contents are not emitted.
 */
class LazyBlockLoad8Collector(private val collector: FlowCollector<String>) : FlowCollector<Any?> {

	override suspend fun emit(value: Any?) {
		// A non-null value that is not a BinaryBody throws ClassCastException.
		val content = (value as BinaryBody?)?.content()
		if (content != null) {
			collector.emit(content)
		}
	}
}
