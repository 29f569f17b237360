/*
 * Keeps the List<BlockInfo<*, *>> type available at runtime for Jackson decoding.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference

class BinaryBlockListTypeReference : TypeReference<List<BlockInfo<*, *>>>()
