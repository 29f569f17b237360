/*
 * Block info for topic posts; getBlockCreatorInner returns a new TopicBlockCreator each time it is
 * called.
 */
package com.prirero.android.modules.feed

import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.modules.feed.data.TopicContent

class TopicBlockInfo : AdjustableSizeBlockInfo<TopicContent>() {
    override fun getBlockCreatorInner() = TopicBlockCreator()
}
