/*
 * Holds named Marker objects for select states, plus one SelectFactory instance created when the
 * object is first used.
 */
package o

object SelectStates {
    @JvmStatic
    val UNDECIDED: Any = Marker("UNDECIDED")
    @JvmStatic
    val RESUMED: Any = Marker("RESUMED")
    @JvmStatic
    val factory: SelectFactory = SelectFactory()

    @JvmStatic
    val NOT_SELECTED: Any = Marker("NOT_SELECTED")
    @JvmStatic
    val ALREADY_SELECTED: Any = Marker("ALREADY_SELECTED")
}
