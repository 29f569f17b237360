package com.prirero.android.models.block

import o.DBCachedResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Values come from a [DBCachedResponse] converted into a [String].
 * Null bodies and null contents are not emitted.
 */
class LazyBlockTextCollector(private val collector: FlowCollector<String>) : FlowCollector<Any?> {

	override suspend fun emit(value: Any?) {
		// A non-null value that is not a DBCachedResponse throws ClassCastException.
		val content = (value as DBCachedResponse?)?.responseText()
		if (content != null) {
			collector.emit(content)
		}
	}
}
