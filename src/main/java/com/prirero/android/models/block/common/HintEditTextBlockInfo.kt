package com.prirero.android.models.block.common

import com.prirero.android.models.block.AdjustableSizeBlockInfo

/**
 * Input block info: an AdjustableSizeBlockInfo of HintEditTextContent, shown by a
 * HintEditTextBlockCreator.
 */
class HintEditTextBlockInfo : AdjustableSizeBlockInfo<HintEditTextContent>() {
    override fun getBlockCreatorInner() = HintEditTextBlockCreator()
}
