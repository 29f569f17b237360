package o

import kotlin.Unit
import kotlin.coroutines.Continuation

internal class SelectNodeImpl : SelectNode<SelectSource>() {
    @JvmField
    var seq = -1L // -1 when not registered
    @JvmField
    var continuation: Continuation<Unit>? = null

    override fun trySelect(select: SelectSource): Boolean {
        // A node registers only once. It must be cleared by resumeClauses before it can register
        // again.
        if (seq >= 0) return false
        // Lower the source's minimum seq if needed
        val selectSeq = select.currentSeq
        if (selectSeq < select.minSeq) select.minSeq = selectSeq
        seq = selectSeq // now registered
        return true
    }

    override fun resumeClauses(select: SelectSource): Array<Continuation<Unit>?> {
        SelectChecks.check()
        val s = seq
        // The registration is cleared before collecting, so the saved seq is the only record of
        // it.
        seq = -1L // No longer registered
        continuation = null
        return select.collectClauses(s)
    }
}
