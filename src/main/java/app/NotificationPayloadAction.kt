package app

/**
 * A step that hands each item of its batch's source to the batch's handler.
 */
class Action (private val batch: ItemSync.Batch): WorkUnit.Step {
    /**
     * Passes every item from the batch source to the handler with 1, in source order; always
     * returns null.
     */
    override fun execute(): Any? {
        batch.source
            .items()
            .forEach { batch.handler.handle(it, 1) }
        return null
    }
}
