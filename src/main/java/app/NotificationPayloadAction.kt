package app

/**
 * Was nested in NotificationPayload.kt, where it does not belong. Nothing calls it, and the types it
 * names (ItemSync.Batch, WorkUnit.Step) stand in no file, so this file is left out of the build.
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
