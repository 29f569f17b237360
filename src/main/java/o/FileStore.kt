package o

import java.io.File

/**
 * The document file last made ready for the viewer.
 */
object FileStore {
    @Volatile
    var current: File? = null
        private set

    @JvmStatic
    fun publish(file: File) {
        current = file
    }
}
