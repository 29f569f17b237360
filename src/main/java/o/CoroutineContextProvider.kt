/*
 * Declares a contract for anything that exposes a single coroutine context.
 */
package o

import kotlin.coroutines.CoroutineContext

interface CoroutineContextProvider {
  val coroutineContext : CoroutineContext
}
