/*
 * Makes the suspend getter return write() cast to T and sends read and
 * RemoteActionCompatParcelizer to inherited helpers; the constructor passes data to
 * RemoteActionCompatParcelizer first.
 */
package o

class DeferredCoroutine<T> (data: findValue?) : findValues(true), unwrappingDeserializer<T>, setFilterProvider<T> {

    init {
        RemoteActionCompatParcelizer(data)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun IconCompatParcelizer(): T = write() as T

    override fun <R> read(filters: setFilters<in R>, block: suspend (T) -> R) =
        AudioAttributesCompatParcelizer(filters, block)

    override fun RemoteActionCompatParcelizer(value: T) = AudioAttributesImplBaseParcelizer(value)

    override fun E_(): Boolean = true
}
