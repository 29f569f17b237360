package o

/**
 * Properties of a shared-document event.
 */
class EventParams : EventProperty() {
    @JvmField
    var documentId: String? = null
}
