package o

/**
 * Emits only the non-null strings of the source's StringEntry items, in order.
 */
class StringFlow(private val source: ValueStream<*>): ValueStream<String> {
    override suspend fun collect(collector: ValueCollector) {
        source.collect(BinaryStringCollector(collector))
    }
}
