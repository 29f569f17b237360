package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import o.DBCachedResponse
import o.EventRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.take

/**
 * Catch handler that fetches the blocks from the API and emits them instead.
 */
internal class SliderBlockCatchHandler(
    private val repository: EventRepository,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<out Any?, *>
) {
    suspend operator fun invoke(
        collector: FlowCollector<List<BlockInfo<*, *>>>,
        cause: Throwable
    ) {
        // The anonymous subclass keeps the full generic list type, which Jackson needs at runtime.
        val type = object : TypeReference<List<BlockInfo<*, *>>>() {}

        // Without a login there is no session to read, so an empty key is passed.
        val eidpidKey = if (!repository.hasActiveEvent()) "" else repository.activeEvent.appEIDPID

        // Only the body's hashCode is passed, so equal maps give the same value.
        val binaryValue: Flow<DBCachedResponse?> = repository.database.prireRoDao().cachedResponse(endpoint, bodyWithRequiredParams.hashCode(), eidpidKey)
            .take(1)

        // flowOn moves only the upstream fetch and decoding onto the repository dispatcher.
        val data = TypedBlockFlow(BinaryTextFlow(binaryValue), type).flowOn(repository.dispatcher).first()

        collector.emit(data)
    }
}
