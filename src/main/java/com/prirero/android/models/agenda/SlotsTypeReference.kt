/*
 * Jackson type token for deserializing a list of agenda rows.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference

class SlotsTypeReference : TypeReference<List<BaseAgendaRowInfo>>()
