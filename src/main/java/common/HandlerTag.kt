package common

/**
 * Tags a handler; TaggedThrowableHandler is one.
 */
interface HandlerTag
