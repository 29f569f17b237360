package o

/**
 * Processes a request (ResultHandlerAdapter hands it results as requests).
 */
interface Handler {
    fun process(request: Request): Any
}
