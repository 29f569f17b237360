/*
 * Jackson type token for List<BlockInfo<*, *>>, the same shape as BinaryBlockListTypeReference.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference

class BlockListTypeReference : TypeReference<List<BlockInfo<*, *>>>()
