package shared

import java.io.Closeable
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlinx.coroutines.CoroutineDispatcher

abstract class CloseableDispatcher : CoroutineDispatcher(), Closeable {

    /**
     * This key makes a context lookup return the dispatcher only when the CoroutineDispatcher is a
     * CloseableDispatcher, and null otherwise.
     */
    @OptIn(ExperimentalStdlibApi::class)
    companion object Key : AbstractCoroutineContextKey<CoroutineDispatcher, CloseableDispatcher>(
        CoroutineDispatcher.Key,
        { element -> element as? CloseableDispatcher }
    )
}
