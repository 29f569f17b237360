/*
 * Holds the generic List<FilterCategory> type so Jackson can deserialize into it.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference

internal class FiltersTypeReference : TypeReference<List<FilterCategory>>()
