/*
 * Jackson type token for Any, binding JSON to untyped maps, lists or scalars.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference

class ReloadTypeRef1: TypeReference<Any>()
