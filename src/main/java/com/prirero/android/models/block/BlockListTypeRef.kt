/*
 * Subclass-based Jackson type token for deserializing a list of BlockInfo.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference

internal class BlockListTypeRef : TypeReference<List<BlockInfo<*, *>>>()
