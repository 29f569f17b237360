package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference

/** Type reference for a list of agenda rows. */
class SlotsTypeRef8 : TypeReference<List<BaseAgendaRowInfo>>() {
}
