/*
 * A cold flow that routes each collection of upstream through VirtualSessionCollector, so
 * collectors receive only VirtualSession values.
 */
package o

import com.prirero.android.di.PictureInPictureActivities
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class VirtualSessionFlow(
    private val upstream: Flow<PictureInPictureActivities>,
) : Flow<PictureInPictureActivities> {
    override suspend fun collect(collector: FlowCollector<PictureInPictureActivities>) {
        upstream.collect(VirtualSessionCollector(collector))
    }
}
