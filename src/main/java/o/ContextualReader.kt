/*
 * Pairs a value reader with a coroutine context, exposing both as JVM fields.
 */
package o

import kotlin.coroutines.CoroutineContext

class ContextualReader<T>(
        @JvmField val reader: ValueReader<T>,
        @JvmField val context: CoroutineContext
)
