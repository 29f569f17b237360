/*
 * A FlowCollector that passes VirtualSession values downstream and drops every other
 * PictureInPictureActivities value.
 */
package o

import com.prirero.android.di.PictureInPictureActivities
import kotlinx.coroutines.flow.FlowCollector

internal class VirtualSessionCollector(
    private val downstream: FlowCollector<PictureInPictureActivities>,
) : FlowCollector<PictureInPictureActivities> {
    override suspend fun emit(value: PictureInPictureActivities) {
        // Other values return at once and emit nothing.
        if (PictureInPictureActivities.VirtualSession == value) {
            downstream.emit(value)
        }
    }
}
