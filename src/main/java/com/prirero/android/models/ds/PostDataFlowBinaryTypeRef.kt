/*
 * An empty Jackson TypeReference subclass, generic in T, with no members.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference

internal class PostDataFlowBinaryTypeRef<T> : TypeReference<T>()
