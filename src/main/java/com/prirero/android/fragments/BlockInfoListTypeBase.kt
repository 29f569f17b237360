package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo

/**
 * Kotlin generic erases the types, so to store full type definition in java withour erasure knowledge,
 * we need to extend TypeReference
 */
class BlockInfoListTypeBase : TypeReference<List<BlockInfo<*, *>>>()
