/*
 * Abstract holder of a current ConsensusValue, with subclass hooks to apply and resolve it.
 */
package o

abstract class ConsensusHolder {

    var current: ConsensusValue<*>? = null

    abstract fun apply(current: ConsensusValue<*>, process: Any?)

    abstract fun resolve(current: ConsensusValue<*>): Any?

}
