package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import shared.ValueCollector

internal class LoadBlocksConvertCoroutine(
  private val loader: SourceLoader,
  private val reference: TypeReference<*>
) {

  /**
   * Emits exactly one converted value per run; a conversion failure throws before the collector
   * receives anything.
   */
  suspend fun run(collector: ValueCollector) {
    collector.emit(
      ObjectMapperFactory.mapper()
        .convertValue(
          loader.dataSource.source,
          reference
        )
    )
  }
}
