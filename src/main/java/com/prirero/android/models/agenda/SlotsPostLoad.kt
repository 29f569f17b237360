package com.prirero.android.models.agenda

import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository
import common.ErrorReporter

class SlotsPostLoad(
  private val repository: EventRepository,
  private val endpoint: String,
  private val bodyWithRequiredParams: Map<String, Any>,
  private val additionalHeaders: Map<String, String>,
  private val cache: Boolean,
) {
  // Sends the request without emitting anything; failures are reported, not rethrown.
  suspend operator fun invoke(collector: FlowCollector<List<BaseAgendaRowInfo>>) {
    // The response is discarded, so this step matters only for the call's effect on repository.
    try {
      repository.fetchAndStore(
        "POST",
        endpoint,
        bodyWithRequiredParams,
        additionalHeaders,
        cache
      )
    }
    catch (error: Exception)
    {
      ErrorReporter.report(error)
    }
  }
}
