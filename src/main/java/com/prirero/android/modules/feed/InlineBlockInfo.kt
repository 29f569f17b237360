/*
 * Block info for inline (comment) content; getBlockCreatorInner builds a new InlineBlockCreator on
 * each call.
 */
package com.prirero.android.modules.feed

import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.modules.feed.data.InlineContent

class InlineBlockInfo : AdjustableSizeBlockInfo<InlineContent>() {
    override fun getBlockCreatorInner() = InlineBlockCreator()
}
