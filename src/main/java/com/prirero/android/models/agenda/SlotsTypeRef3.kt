package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference

/** Type reference for a list of agenda rows. */
class SlotsTypeRef3 : TypeReference<List<BaseAgendaRowInfo>>() {
}
