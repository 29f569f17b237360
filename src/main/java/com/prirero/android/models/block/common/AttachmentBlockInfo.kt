package com.prirero.android.models.block.common

import com.prirero.android.models.block.AdjustableSizeBlockInfo

/**
 * Attachment block info: an AdjustableSizeBlockInfo of AttachmentContent, shown by an
 * AttachmentBlockCreator.
 */
class AttachmentBlockInfo : AdjustableSizeBlockInfo<AttachmentContent>() {
    override fun getBlockCreatorInner() = AttachmentBlockCreator()
}
