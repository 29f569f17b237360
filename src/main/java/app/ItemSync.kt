package app

/**
 * Syncs items: a batch takes the items of its source to its handler.
 */
interface ItemSync {
    interface Source {
        fun items(): List<Any?>
    }

    interface Handler {
        fun handle(item: Any?, count: Int)
    }

    class Batch(val source: Source, val handler: Handler)
}
