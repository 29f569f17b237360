package o

internal class StringMappingCollector(
        private val downstream: _resync<String>
): _resync<BinaryResponse?> {

    override suspend fun emit(value: BinaryResponse?) {
        // A null response or null body emits nothing downstream.
        value?.body?.let { downstream.emit(it) }
    }

}
