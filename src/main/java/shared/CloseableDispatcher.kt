package shared

import java.io.Closeable
import kotlin.coroutines.AbstractCoroutineContextKey

abstract class CloseableDispatcher : CoroutineElement(), Closeable {

    /**
     * This key makes a context lookup return the dispatcher only when the CoroutineElement is a
     * CloseableDispatcher, and null otherwise.
     */
    @OptIn(ExperimentalStdlibApi::class)
    companion object Key : AbstractCoroutineContextKey<CoroutineElement, CloseableDispatcher>(
        CoroutineElement.Key,
        { element -> element as? CloseableDispatcher }
    )
}
