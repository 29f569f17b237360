/*
 * Jackson type token for Any, so readValue gives untyped maps, lists or scalars.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference

class ReloadTypeRef12: TypeReference<Any>()
