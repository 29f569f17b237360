/*
 * An empty generic Jackson TypeReference subclass, shaped like PostDataFlowBinaryTypeRef.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference

internal class PostDataFlowTypeRef<T> : TypeReference<T>()
