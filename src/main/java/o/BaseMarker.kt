package o

/**
 * Marker that UpdateSupport extends.
 */
interface BaseMarker
