/*
 * Jackson type token that keeps the List<FilterCategory> element type at runtime.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference

class AgendaNavFragmentFiltersLoad14Type : TypeReference<List<FilterCategory>>() {

}
