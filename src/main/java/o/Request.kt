package o

/**
 * A request a Handler processes.
 */
interface Request
