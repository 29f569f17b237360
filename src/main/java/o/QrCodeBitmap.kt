/*
 * Encodes a string with ZXing's MultiFormatWriter and copies the resulting bit matrix into an ARGB
 * bitmap, one pixel per matrix cell.
 */
package o

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

/**
 * Draws the string as a square code image of [size] pixels: black modules on white.
 */
@Throws(WriterException::class)
fun String.writeAsQrCode(format: BarcodeFormat, size: Int): Bitmap {
    val matrix = MultiFormatWriter().encode(this, format, size, size, mapOf(EncodeHintType.MARGIN to 1))
    val width = matrix.width
    val height = matrix.height
    val pixels = IntArray(width * height)
    for (y in 0 until height) {
        for (x in 0 until width) {
            // Pixels are stored row by row, so cell (x, y) lands at y * width + x; with width 200,
            // cell (3, 1) goes to index 203.
            pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
        }
    }
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
}
