/*
 * Jackson type token capturing List<BlockInfo<*, *>> through anonymous subclassing.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference

internal class BlockListRef : TypeReference<List<BlockInfo<*, *>>>()
