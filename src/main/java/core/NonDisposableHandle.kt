/*
 * A handle with no parent. dispose does nothing, and it never reports a child's cancellation as
 * handled.
 */
package core

public object NonDisposableHandle : ChildHandle {
    override fun parent(): Job? = null
    override fun dispose() {}
    override fun childCancelled(e: Throwable): Boolean = false
    override fun toString(): String = "NonDisposableHandle"
}
