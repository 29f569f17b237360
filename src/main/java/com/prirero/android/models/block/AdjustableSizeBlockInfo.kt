/*
 * Block info whose multiple-action data arrives inline under the JSON "data" key, so callers read
 * it directly instead of loading it lazily.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.type.TypeReference

abstract class AdjustableSizeBlockInfo<TContent : BlockContent> : BlockInfo<TContent, MultipleActionBlockData<@UnsafeVariance TContent>.Actions>() {
    @JsonProperty("data")
    private var embeddedBlockData: MultipleActionBlockData<@UnsafeVariance TContent>? = null

    /**
     * Throws NullPointerException when the JSON had no "data" field, because the field starts as
     * null.
     */
    override fun getEmbeddedBlockData() = embeddedBlockData!!

    /**
     * Always throws, since no lazy type exists for inline data.
     */
    override fun getLazyDataType(): TypeReference<out MultipleActionBlockData<@UnsafeVariance TContent>> =
            throw UnsupportedOperationException("BlockCreator.loadLazyBlockData() must use embeddedBlockData directly!")

    companion object {
        private const val serialVersionUID: Long = 6466668224286735960
    }
}
