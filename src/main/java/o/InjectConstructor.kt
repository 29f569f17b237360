package o

/**
 * Marks the constructor an injector uses (EventWebView.WebConfig).
 */
@kotlin.annotation.Target(AnnotationTarget.CONSTRUCTOR)
annotation class InjectConstructor
