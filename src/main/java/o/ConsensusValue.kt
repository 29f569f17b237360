package o

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class ConsensusValue<T>(
) : AtomicDescriptor() {

    @Volatile
    @JvmField
    var _consensus: Any? = DecisionMarkers.UNDECIDED

    /**
     * Returns the final decision and installs it to [_consensus] field (if it was not installed yet).
     */
    fun decide(decision: Any?): Any? {
        DebugAssertions.check()
        // Fast path: once a decision is installed, it wins over the argument.
        _consensus.let { if (it !== DecisionMarkers.UNDECIDED) return it }
        // On a lost race the winner's decision is returned, so every caller sees the same value.
        return if (updater.compareAndSet(this, DecisionMarkers.UNDECIDED, decision)) decision else _consensus
    }

    /**
     * Every caller stores the agreed decision, even if its own compute result lost the race.
     */
    override fun perform(affected: Any?): Any? {
        // Compute decision
        val decision: Any? = _consensus.let { curDecision ->
            if (curDecision === DecisionMarkers.UNDECIDED) decide(compute(affected as T)) else curDecision
        }
        // Action
        store(affected as T, decision)
        // This makes decision
        return decision
    }

    override fun operation(): ConsensusValue<*> = this


    open fun priority(): Long = 0

    /**
     * Computes the decision.
     */
    abstract fun compute(affected: T): Any?

    /**
     * Performs an action with the computed [decision].
     */
    abstract fun store(affected: T, decision: Any?)

    companion object {
        private val updater =
            AtomicReferenceFieldUpdater.newUpdater(ConsensusValue::class.java, Any::class.java, "_consensus")
    }
}
