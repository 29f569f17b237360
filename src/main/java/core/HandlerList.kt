/*
 * A circular list head for handler nodes. It is always active and serves as its own node list.
 */
package core

class HandlerList : LinkedListHead(), StateHolder {
    override fun toString(): String =
        if (DebugMode.isEnabled()) toDebugString("Active") else super.toString()

    fun toDebugString(str: String): String = buildString {
        append("List{")
        append(str)
        append("}[")
        var first = true
        // Walks from the first node around the ring until it returns to the head, printing only
        // HandlerNode entries. With two handlers a and b the result is "List{Active}[a, b]".
        var node: LinkedListNode = this@HandlerList.nextObject() as LinkedListNode
        while (node != this@HandlerList) {
            if (node is HandlerNode) {
                if (first) first = false else append(", ")
                append(node)
            }
            node = node.next()
        }
        append("]")
    }

    override fun nodeList(): HandlerList = this

    override fun isActive(): Boolean = true
}
