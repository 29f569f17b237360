package common

/**
 * The owner an OwnerSource supplies.
 */
interface Owner
