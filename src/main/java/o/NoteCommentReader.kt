/*
 * Declares one read action that takes no arguments and returns nothing.
 */
package o

interface NoteCommentReader {
    fun read()
}
