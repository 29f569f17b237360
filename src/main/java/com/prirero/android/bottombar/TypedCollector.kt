/*
 * Expects every emitted value to be a JSON String, or the cast throws. It reads the string into
 * the item list with the repository's object mapper and the given reference, then passes it on.
 */
package com.prirero.android.bottombar

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.bottombar.data.BottomNavItem
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

class TypedCollector(
        private val collector: FlowCollector<List<BottomNavItem>>,
        private val reference: TypeReference<List<BottomNavItem>>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        val data = EventRepository.objectMapper().readValue(value as String, reference)
        collector.emit(data)
    }
}
