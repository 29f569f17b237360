/*
 * Orders holders by their elements' order and labels each by class name and identity hash.
 */
package app

abstract class ElementHolder {
    abstract fun element(): Element<*>?
    abstract fun convert(eval: Any): Any?

    fun isLessThan(other: ElementHolder): Boolean {
        // A holder without an element is never less than another.
        val thisEl = (this.element() ?: return false)
        val otherEl = (other.element() ?: return false)
        return (thisEl.order < otherEl.order)
    }
    override fun toString(): String {
        return "${this.javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(this))}"
    }
}
