package o

internal class EventRequestFlow(
        private val client: EventRepository,
        private val key: String,
        private val params: Map<String, Any>
): _handleMappingException<Any?> {
    override suspend fun collect(collector: _resync<Any?>) {
        // Equal maps give equal hashes, so identical params produce identical request keys.
        val paramsHash = params.hashCode()
        // activeEvent is lateinit; while it is unset the id stays empty
        val ek = try {
            client.activeEvent.appEIDPID
        } catch (e: UninitializedPropertyAccessException) {
            ""
        }
        val typeRef = ListOfMapTypeReferenceB()

        // The fetched response becomes a body string, then is parsed as a list of maps.
        val items = ReadValueFlow(
                BinaryToStringFlow(hasNext.read(client.service.api().fetchItems(key, paramsHash, ek))),
                typeRef)
        // Items are wrapped together with the client context and emitted exactly once.
        `MediaSessionCompat$Token`.IconCompatParcelizer(
                AudioAttributesImplApi21Parcelizer.IconCompatParcelizer(items, client.context))
                .run {  collector.emit(this) }
    }
}
