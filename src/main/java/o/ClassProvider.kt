package o

/**
 * Stands for the reflective class lookup that hides the app's own strings (here, the class that
 * builds the event URLs): its arguments encode a class name this tree does not hold. It decodes
 * nothing and resolves no class, so every lookup fails.
 */
object ClassProvider {
    @JvmStatic
    fun loadClass(index: Int, length: Int, key: Char): Any {
        throw ClassNotFoundException("hidden class name ($index, $length) is not resolved")
    }
}
