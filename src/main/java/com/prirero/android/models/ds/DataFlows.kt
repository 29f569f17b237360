package com.prirero.android.models.ds

import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import o.EventRepository

/**
 * The data flows a [SourceLoader] loads through. The request goes through
 * [EventRepository.fetchAndStore], which stores each response it gets; when the request fails,
 * the response stored for the same endpoint, params and event is emitted instead (null when none
 * is stored). The work runs on the repository's dispatcher.
 */
inline fun <reified T> EventRepository.getDataFlow(
    endpoint: String,
    additionalHeaders: Map<String, String>,
    cache: Boolean
): Flow<T> {
    val typeRef = jacksonTypeRef<T>()
    return flow(ConvertingRequestAction(this, endpoint, additionalHeaders, cache, typeRef))
        .catch { e ->
            var stored: Any? = null
            GetDataFlowTransform(this@getDataFlow, endpoint).invoke(FlowCollector { stored = it }, e)
            emit(EventRepository.objectMapper().convertValue(stored, typeRef))
        }
        .flowOn(dispatcher)
}

/**
 * The params are posted inside the app-script body ([EventRepository.buildParams]); the stored
 * response is keyed by that body.
 */
inline fun <reified T> EventRepository.postDataFlow(
    endpoint: String,
    params: Map<String, Any>,
    additionalHeaders: Map<String, String>,
    cache: Boolean
): Flow<T> {
    val typeRef = jacksonTypeRef<T>()
    val bodyWithRequiredParams = buildParams(params)
    return flow<T> { PostDataFlowConvert(this@postDataFlow, endpoint, bodyWithRequiredParams, additionalHeaders, cache, typeRef).invoke(this) }
        .catch { e ->
            var stored: Any? = null
            LoadRecovery(this@postDataFlow, endpoint, bodyWithRequiredParams).invoke(FlowCollector { stored = it }, e)
            emit(EventRepository.objectMapper().convertValue(stored, typeRef))
        }
        .flowOn(dispatcher)
}
