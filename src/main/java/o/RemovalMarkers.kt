/*
 * Holds one shared marker, REMOVE_PREPARED, exposed to Java as a static field.
 */
package o

object RemovalMarkers {
    @JvmField
    val REMOVE_PREPARED: Any = NamedMarker("REMOVE_PREPARED")
}
