/*
 * Loads agenda rows one page at a time. Each load picks a page key, renders the nav doc's
 * endpoint, headers and params, runs a JSON GET on the repository dispatcher, and converts the
 * "response" field into rows. Any failure, including an empty page, is reported and returned as
 * LoadResult.Error.
 */
package com.prirero.android.fragments.agenda

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fasterxml.jackson.module.kotlin.convertValue
import com.prirero.android.models.DataSource
import com.prirero.android.models.agenda.BaseAgendaRowInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import kotlinx.coroutines.withContext
import o.EndpointBuilder
import common.ErrorReporter
import o.EventRepository
import o.GetJsonRequest
import o.TemplateRenderer
import o.ServiceLocator

class SessionsPagingSource(
    private val agendaProvider: AgendaProvider,
    private val firstPage: Map<String, Any?>,
    private val repository: EventRepository = ServiceLocator.eventRepository(),
    private val renderValues: RenderValues = RenderValues()
) : PagingSource<Map<String, Any?>, BaseAgendaRowInfo>() {

    override suspend fun load(
        params: LoadParams<Map<String, Any?>>
    ): LoadResult<Map<String, Any?>, BaseAgendaRowInfo> {
        return try {
            // The pager passes a null key on the initial load, so that load uses firstPage.
            val nextPage = params.key ?: firstPage
            val sessions = buildRequest(nextPage)
            if (sessions.isNotEmpty()) {
                // prevKey is null, so paging only goes forward. The next key is the last row's
                // nextPage, and a null nextPage ends the paging.
                LoadResult.Page(sessions, null, sessions.lastOrNull()?.nextPage)
            } else {
                // An empty page counts as an error, not as the end of the data. This includes the
                // empty list returned when no event is active.
                throw IllegalStateException("Empty list.")
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
            // The real exception goes to ErrorReporter, while the pager receives only a generic
            // message.
            LoadResult.Error(Exception("Impossible to load requested agenda page."))
        }
    }

    private suspend fun buildRequest(page: Map<String, Any?>): List<BaseAgendaRowInfo> {
        if (!repository.hasActiveEvent()) return listOf()
        val event = repository.activeEvent
        val agenda = agendaProvider.getAgendaNavDoc()
        val dataSource = agenda.dataSource
        val endpoint = EndpointBuilder.write(event.nodeUrl, event.eid, getRenderedString(dataSource.jsPath))
        val headers = getRenderedHeaders(dataSource)
        // The params are copied so the puts do not change the nav doc's map. The page, search and
        // filters entries replace any same-named keys, and the whole map is then rendered.
        val params = getRenderedParams(HashMap<String, Any?>(agenda.dataSource.params).apply {
            put("page", page)
            agendaProvider.getSearchText()?.let {
                put("search", it)
            }
            agendaProvider.getFilters()?.let { filters ->
                put("filters", filters)
            }
        })

        val requestParameters = repository.buildParams(params)

        // The request runs on the repository dispatcher and suspends the load until it returns.
        return when (val result = withContext(repository.dispatcher) {
            repository.GetJsonRequest(
                endpoint, requestParameters, headers
            )
        }) {
            is NetworkResult.Success -> {
                // This is an unchecked cast. If the "response" key is missing, the !! throws, and
                // load turns that into an error result.
                val codeMap: Map<String, Any> = result.data as Map<String, Any>
                val responseMap: List<BaseAgendaRowInfo> = ObjectMapperFactory.getObjectMapper().convertValue(
                    codeMap["response"]!!
                )
                responseMap
            }
            is NetworkResult.Error -> {
                // The error is rethrown so that load reports it and returns LoadResult.Error.
                throw result.exception
            }
            else -> error("Impossible to parse query")
        }
    }

    /**
     * With a null refresh key, a refresh starts again from firstPage.
     */
    override fun getRefreshKey(state: PagingState<Map<String, Any?>, BaseAgendaRowInfo>): Map<String, Any?>? = null

    fun getRenderedHeaders(dataSource: DataSource): Map<String, String> {
        val headers = HashMap<String, String>()
        // A null sourceHeaders gives an empty map. Both keys and values are rendered, so if two
        // keys render to the same text, the later entry wins.
        for ((key, value) in dataSource.sourceHeaders.orEmpty()) {
            val renderedKey = TemplateRenderer.render(key, renderValues)
            val renderedValue = TemplateRenderer.render(value, renderValues)
            headers[renderedKey] = renderedValue
        }
        return headers
    }

    fun getRenderedParams(params: Map<String, Any?>): Map<String, Any?> =
        TemplateRenderer.renderMap(params, renderValues)

    private fun getRenderedString(value: String): String = TemplateRenderer.render(value, renderValues)
}
