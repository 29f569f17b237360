package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

class AgendaNavSourceBlock(private val loader: SourceLoader, private val typeRef: TypeReference<CalendarInfo>) {
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>) {
        // Converts the already-loaded source with ObjectMapperFactory's mapper, not EventRepository's;
        // conversion errors propagate to the caller.
        val resolved = ObjectMapperFactory.getObjectMapper().convertValue(loader.dataSource.source, typeRef)
        collector.emit(resolved)
    }

    }
