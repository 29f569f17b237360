/*
 * Concrete TypeReference for Any?, so Jackson reads JSON into untyped maps, lists or scalars.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference

class LazyBlockTypeRef : TypeReference<Any?>()
