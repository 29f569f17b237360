package o

/**
 * Base of ViewOffsetState.
 */
open class ViewOffsetStateBase
