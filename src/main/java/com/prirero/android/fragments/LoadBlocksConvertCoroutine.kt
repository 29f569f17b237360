/*
 * Converts the loader's data source object into the referenced type and emits it once to the
 * collector.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

internal class LoadBlocksConvertCoroutine(
  private val loader: SourceLoader,
  private val reference: TypeReference<*>
) {

  suspend fun run(collector: FlowCollector<Any?>) {
    // Uses convertValue, so no JSON text is parsed; conversion errors propagate.
    collector.emit(
      ObjectMapperFactory.getObjectMapper()
        .convertValue(
          loader.dataSource.source,
          reference
        )
    )
  }
}
