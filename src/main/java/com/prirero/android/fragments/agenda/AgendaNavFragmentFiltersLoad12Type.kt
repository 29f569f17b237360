/*
 * Captures List<FilterCategory> as a Jackson type token for generic deserialization.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference

class AgendaNavFragmentFiltersLoad12Type : TypeReference<List<FilterCategory>>() {

}
