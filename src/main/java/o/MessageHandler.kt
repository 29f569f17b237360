package o

/**
 * The handling of one push message: FcmMessageHandler picks the handler from the message's content
 * and calls handle().
 */
abstract class MessageHandler {
    abstract fun handle()
}
