package o

internal class BinaryToStringFlow(
        private val source: _handleMappingException<BinaryResponse?>
): _handleMappingException<String> {
    override suspend fun collect(collector: _resync<String>) {
        // Each response passes through the mapping collector, which forwards only non-null bodies.
        source.collect(StringMappingCollector(collector))
    }
}
