/*
 * List row block info: its embedded or loaded data is an OldBlockData of ListRowBlockContent, and
 * a ListRowBlockCreator shows it.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference

class ListRowBlockInfo : OldBlockInfo<ListRowBlockContent>() {
    /**
     * The anonymous subclass keeps the full generic type at runtime, which erasure would otherwise
     * drop.
     */
    override fun getLazyDataType() = object : TypeReference<OldBlockData<ListRowBlockContent>>() {}

    override fun getBlockCreatorInner() = ListRowBlockCreator()
}
