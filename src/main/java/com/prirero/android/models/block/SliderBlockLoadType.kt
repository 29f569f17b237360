/*
 * Keeps the full generic list type for Jackson at runtime.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference

class SliderBlockLoadType : TypeReference<List<BlockInfo<*, *>>>()
