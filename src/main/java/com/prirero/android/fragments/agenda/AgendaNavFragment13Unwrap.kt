package com.prirero.android.fragments.agenda

import shared.Collector
import shared.Payload
import shared.Source

/**
 * Maps each payload to its content string, skipping items without content.
 */
fun Source<Payload?>.unwrap(): Source<String> = object : Source<String> {
    override suspend fun collect(collector: Collector<String>) {
        this@unwrap.collect(AgendaNavFragment13UnwrapCollector(collector))
    }
}
