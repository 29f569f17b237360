/*
 * Subclassing TypeReference keeps the List<BaseAgendaRowInfo> type argument available to Jackson
 * at runtime.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference

class SlotsTypeRef : TypeReference<List<BaseAgendaRowInfo>>() {
}
