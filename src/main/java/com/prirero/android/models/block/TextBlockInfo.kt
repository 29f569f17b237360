/*
 * Text block info: its data is an OldBlockData of TextContent, and a TextBlockCreator shows it.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference

class TextBlockInfo : OldBlockInfo<TextContent>() {
    override fun getLazyDataType() = object : TypeReference<OldBlockData<TextContent>>() {}

    override fun getBlockCreatorInner() = TextBlockCreator()
}
