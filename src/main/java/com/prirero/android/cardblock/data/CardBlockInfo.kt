/*
 * Ties the card block to its data type and creator. Data embedded under "data" is read as
 * CardBlockData, lazily loaded data uses the same type, and a new CardBlockCreator is made on each
 * call.
 */
package com.prirero.android.cardblock.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.cardblock.CardBlockCreator
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.MultipleActionBlockData

class CardBlockInfo : BlockInfo<CardBlockContent, MultipleActionBlockData<CardBlockContent>.Actions>() {
    @JsonProperty("data")
    private var embeddedBlockData: CardBlockData? = null

    override fun getEmbeddedBlockData(): CardBlockData? = embeddedBlockData

    override fun getLazyDataType() = object : TypeReference<CardBlockData>() {}

    override fun getBlockCreatorInner() = CardBlockCreator()
}
