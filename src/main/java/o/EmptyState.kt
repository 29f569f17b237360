/*
 * A UiState that only reports the active flag it was built with, never offers a transition and
 * prints as Empty{Active} or Empty{New}.
 */
package o

internal class EmptyState(private val active: Boolean) : UiState {

    override fun isActive(): Boolean {
        return active
    }

    override fun transition(): Transition? {
        return null
    }

    override fun toString(): String {
        return "Empty{" +
                (if (active) "Active" else "New") +
                '}'
    }
}
