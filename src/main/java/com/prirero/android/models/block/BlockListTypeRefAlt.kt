/*
 * Another Jackson type token for List<BlockInfo<*, *>>, built by subclassing.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference

internal class BlockListTypeRefAlt : TypeReference<List<BlockInfo<*, *>>>()
