package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import common.ApiDataSource
import common.Binary
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import o.AudioAttributesImplApi21Parcelizer

internal class GetDataFlowTransform(
    private val loader: ApiDataSource,
    private val endpoint: String
) {
    // Called with the upstream error; the error itself is not used, the value is loaded again and emitted.
    suspend operator fun invoke(collector: FlowCollector<Any?>, e: Throwable) {
        // Without a session identifier the request gets an empty string rather than being skipped.
        val appEidPid = if (loader.hasAppEidPid()) loader.session().appEIDPID else ""
        val typeRef = object : TypeReference<Any?>() {}

        val source = AudioAttributesImplApi21Parcelizer.RemoteActionCompatParcelizer(
            loader.client().requests().newRequest(endpoint, 0, appEidPid)
        )
        val result = AudioAttributesImplApi21Parcelizer.RemoteActionCompatParcelizer(
            source
                .mapNotNull { (it as Binary?)?.content() }
                .map { ApiDataSource.objectMapper.readValue(it, typeRef) }
                .flowOn(loader.ioContext)
        )

        // A single value is emitted, the wrapped flow itself, not the parsed items.
        collector.emit(result)
    }
}
