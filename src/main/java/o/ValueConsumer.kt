package o

/**
 * Base for ObjectIdUser types whose sentinel is fixed to Sentinels.NONE, adding serialization and
 * an optional cancellation handler.
 */
abstract class ValueConsumer<E> : ConfigurationObject(), ObjectIdUser<E> {
    final override fun sentinel(): Any = Sentinels.NONE

    abstract fun serialize(context: SerializerContext<*>)

    open fun onCancellation(value: E): ((Throwable) -> Unit)? = null
}
