package o

// Forwards the string of each non-null entry, skipping entries without one
class BinaryStringCollector(private val collector: ValueCollector) : ValueCollector {

    override suspend fun emit(value: Any?) {
        // A non-null value that isn't a StringEntry throws ClassCastException here.
        val follow = value as StringEntry?
        follow?.value?.let {
            collector.emit(it)
        }
    }
}
