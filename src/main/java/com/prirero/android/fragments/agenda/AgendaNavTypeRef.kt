/*
 * Subclassing captures CalendarInfo as a generic type token for Jackson binding.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo

class AgendaNavTypeRef() : TypeReference<CalendarInfo>() {
}
