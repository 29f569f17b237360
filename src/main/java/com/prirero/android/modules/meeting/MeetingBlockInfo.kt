/*
 * Ties meeting content to its renderer as serializable, adjustable-size block info.
 */
package com.prirero.android.modules.meeting

import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.modules.meeting.data.MeetingContent

import java.io.Serializable

class MeetingBlockInfo : AdjustableSizeBlockInfo<MeetingContent>(), Serializable {

    /**
     * Builds a fresh creator on each call.
     */
    override fun getBlockCreatorInner() = MeetingBlockCreator()
}
