package com.prirero.android.models.agenda

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import core.AgendaDataSource
import o.AudioAttributesImplApi21Parcelizer

class SlotsRecovery(
  private val dataSource: AgendaDataSource,
  private val endpoint: String,
  private val bodyWithRequiredParams: Map<String, Any>,
) {
  // On failure, emits the stored response for the same endpoint and request body instead.
  suspend operator fun invoke(collector: FlowCollector<List<BaseAgendaRowInfo>>,
                              error: Throwable)
  {
    // Equal maps hash equally regardless of entry order, so the lookup key ignores ordering.
    val hashcode = bodyWithRequiredParams.hashCode()
    val appEID = if (dataSource.hasAppEid()) dataSource.session().getAppEIDPID() else ""
    val typeRef = SlotsRecoverTypeRef()

    val cached = AudioAttributesImplApi21Parcelizer.RemoteActionCompatParcelizer(
      dataSource.database.dao.query(endpoint, hashcode, appEID))

    val converted = TypedFlow(
      BinaryStringFlow(
        cached
      ), typeRef
    )
      .flowOn(dataSource.dispatcher)

    collector.emit(
      AudioAttributesImplApi21Parcelizer.RemoteActionCompatParcelizer(converted)
    )
  }
}
