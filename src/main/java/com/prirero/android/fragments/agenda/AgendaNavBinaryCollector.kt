package com.prirero.android.fragments.agenda

import o.BinaryResult
import o.FlowCollector

internal class AgendaNavBinaryCollector(private val downstream: FlowCollector<String>) : FlowCollector<BinaryResult?> {

    override suspend fun emit(value: BinaryResult?) {
        // A null result or null payload is skipped, so downstream gets only non-null strings.
        val payload = value?.payload
        payload?.let { downstream.emit(it) }
    }

}
