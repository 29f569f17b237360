/*
 * Slider block info: unlike the OldBlockInfo blocks, its "data" is a SliderBlockData carrying the
 * pages data source and slider config, and a SliderBlockCreator shows it.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.type.TypeReference

class SliderBlockInfo : BlockInfo<SliderContent, MultipleActionBlockData<SliderContent>.Actions>() {
    @JsonProperty("data")
    private var embeddedBlockData: SliderBlockData? = null

    override fun getEmbeddedBlockData(): SliderBlockData? = embeddedBlockData

    /**
     * Loaded data is read as a plain SliderBlockData, the same type as the embedded one.
     */
    override fun getLazyDataType() = object : TypeReference<SliderBlockData>() {}

    override fun getBlockCreatorInner() = SliderBlockCreator()
}
