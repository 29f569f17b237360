package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference

/**
 * Type reference for model mapping
 */
class BlockDataTypeRef1 : TypeReference<Any>()
