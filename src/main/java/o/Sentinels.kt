/*
 * Shared Marker singletons named NULL, UNINITIALIZED and DONE.
 */
package o

object Sentinels {

   val NULL = Marker("NULL")

   val UNINITIALIZED = Marker("UNINITIALIZED")

   val DONE = Marker("DONE")

}
