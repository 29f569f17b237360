/*
 * Select block info: an AdjustableSizeBlockInfo of SelectContent, whose placeholder, list title
 * and items a SelectBlockCreator shows.
 */
package com.prirero.android.models.block.common.select

import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.models.block.common.select.data.SelectContent

class SelectBlockInfo : AdjustableSizeBlockInfo<SelectContent>() {
    override fun getBlockCreatorInner() = SelectBlockCreator()
}
