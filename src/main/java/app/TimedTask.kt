/*
 * Pairs a time value with the Runnable to run for it.
 */
package app

abstract class TimedTask {

    abstract fun time(): Long

    abstract fun task(): Runnable

}
