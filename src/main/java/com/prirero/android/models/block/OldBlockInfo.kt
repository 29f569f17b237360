package com.prirero.android.models.block

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Info of the blocks configured with the old "actions" list only. Their data is embedded ("data")
 * or loaded by the block's data source.
 */
abstract class OldBlockInfo<C : BlockContent> : BlockInfo<C, List<Action>>() {
    @JsonProperty("data")
    private var embeddedBlockData: OldBlockData<C>? = null

    override fun getEmbeddedBlockData(): OldBlockData<C>? = embeddedBlockData
}
