/*
 * Builds a cold flow that converts the loader's data source into filter categories and emits it
 * once.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Load filters from the given [SourceLoader].
 */
private fun loadFiltersFromSource(
    loader: SourceLoader, typeRef: TypeReference<List<FilterCategory>>
): Flow<List<FilterCategory>> = flow {
    // Conversion runs on each collection; a shape mismatch throws into the collector.
    emit(ObjectMapperFactory.getObjectMapper().convertValue(loader.dataSource.source, typeRef))
}
