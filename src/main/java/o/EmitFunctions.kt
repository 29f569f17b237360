package o

// The collector's emit as a plain suspend function taking the collector first.
val emitFunction: suspend (o.ValueCollector<Any?>, Any?) -> Unit = o.ValueCollector<Any?>::emit
