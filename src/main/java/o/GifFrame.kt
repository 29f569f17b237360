package o

/**
 * One frame of a GIF as GifHeaderParser (Version.kt) reads it: position, size, disposal, delay,
 * transparency and local colour table, and where its image data starts in the buffer.
 */
class GifFrame {
    @JvmField
    var x: Int = 0
    @JvmField
    var y: Int = 0
    @JvmField
    var width: Int = 0
    @JvmField
    var height: Int = 0
    @JvmField
    var interlaced: Boolean = false
    @JvmField
    var transparency: Boolean = false
    @JvmField
    var dispose: Int = 0
    @JvmField
    var transparentIndex: Int = 0
    @JvmField
    var delay: Int = 0
    @JvmField
    var bufferFrameStart: Int = 0
    @JvmField
    var localColorTable: IntArray? = null
}
