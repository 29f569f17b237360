package o

/**
 * Marks the constructor an injector uses (EventWebView.WebConfig).
 */
@Target(AnnotationTarget.CONSTRUCTOR)
annotation class InjectConstructor
