/*
 * A ThrowableHandler that also implements HandlerTag.
 */
package common

public abstract class TaggedThrowableHandler : ThrowableHandler(), HandlerTag
