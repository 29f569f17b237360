/*
 * Two named Symbol markers, exposed as static fields for Java callers.
 */
@file:JvmName("AtomicSymbols")

package common

/**
 * Named marker values.
 */
@JvmField
internal val NO_DECISION: Any = Symbol("NO_DECISION")

@JvmField
internal val RETRY_ATOMIC: Any = Symbol("RETRY_ATOMIC")
