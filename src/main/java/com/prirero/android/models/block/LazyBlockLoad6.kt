/*
 * Jackson TypeReference subclass with no body, usable wherever TypeReference<I?> is expected.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference

class LazyBlockLoad6<I : Any?> : TypeReference<I?>()
