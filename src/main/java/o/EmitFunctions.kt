package o

import kotlinx.coroutines.flow.FlowCollector

// The collector's emit as a plain suspend function taking the collector first.
val emitFunction: suspend (FlowCollector<Any?>, Any?) -> Unit = FlowCollector<Any?>::emit
