package o

/**
 * Hands a result to a handler as a request; it stood inside the e-mail activation presenter,
 * which does not use it.
 */
class ResultHandlerAdapter(private val handler: Handler) : ResultHandler {
    override fun handle(result: Any): Any {
        // Any result that is not a Request throws ClassCastException.
        return handler.process(result as Request)
    }
}
