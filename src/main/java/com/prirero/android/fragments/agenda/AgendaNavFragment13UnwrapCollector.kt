package com.prirero.android.fragments.agenda

import shared.Collector
import shared.Payload

class AgendaNavFragment13UnwrapCollector(private val downstream: Collector<String>): Collector<Payload?> {
    override suspend fun emit(value: Payload?) {
       // Both a null payload and null content are dropped without emitting.
       value?.content?.let {
           payload -> downstream.emit(payload)
       }
    }
}
