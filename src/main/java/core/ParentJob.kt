/*
 * A Job that can report the cancellation exception given to its children. DeprecationLevel.ERROR
 * makes any use of it a compile error.
 */
package core

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

@Deprecated(level = DeprecationLevel.ERROR, message = "This is internal API and may be removed in the future releases")
public interface ParentJob : Job {
    /**
     * Returns corresponding cancellation exception.
     */
    fun childCancellationCause(): CancellationException
}
