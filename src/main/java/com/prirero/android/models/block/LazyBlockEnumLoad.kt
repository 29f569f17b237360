/*
 * Converts the loader's data source object into T with Jackson's convertValue and emits that
 * single result to the given collector; conversion failures reach the caller.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

class LazyBlockEnumLoad<T : Any?>(
	private val loader: SourceLoader,
	private val typeRef: TypeReference<T?>
) {
	suspend operator fun invoke(collector: FlowCollector<T?>) {
		collector.emit(
		ObjectMapperFactory
			.getObjectMapper()
			.convertValue(loader.dataSource.source, typeRef))
	}
}
