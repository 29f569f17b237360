package o

/**
 * Handles a result (ResultHandlerAdapter).
 */
interface ResultHandler {
    fun handle(result: Any): Any
}
