package o

/**
 * The state an AccountRevoker is set up with.
 */
interface InitState
