/*
 * Immutable value holding one integer per side: left, top, right, bottom.
 */
package o

internal data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)
