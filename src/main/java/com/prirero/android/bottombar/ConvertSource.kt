/*
 * Turns the loader's already-parsed source into an item list with the shared object mapper, then
 * emits it. A mismatched shape makes convertValue throw to the caller.
 */
package com.prirero.android.bottombar

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.bottombar.data.BottomNavItem
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

suspend fun convertSource(
        collector: FlowCollector<Any>,
        sourceLoader: SourceLoader,
        reference: TypeReference<List<BottomNavItem>>
) {
    val data = ObjectMapperFactory.getObjectMapper().convertValue(sourceLoader.dataSource.source, reference)
    collector.emit(data)
}
