// Stand-in for the device's camera-frame JPEG encoder (android.graphics.YuvImage.compressToJpeg, native code that
// Robolectric does not run): converts the NV21 frame to colours and hands it to Bitmap's JPEG encoder.
package stubs.device

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.YuvImage
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(YuvImage::class)
class ShadowYuvImage {
    @RealObject
    private lateinit var image: YuvImage

    @Implementation
    fun compressToJpeg(rectangle: Rect, quality: Int, stream: OutputStream): Boolean {
        val data = image.yuvData
        val width = image.width
        val height = image.height
        val pixels = IntArray(rectangle.width() * rectangle.height())
        for (y in rectangle.top until rectangle.bottom) for (x in rectangle.left until rectangle.right) {
            val luma = (data[y * width + x].toInt() and 0xff) - 16
            val chroma = width * height + (y shr 1) * width + (x and 1.inv())
            val v = (data[chroma].toInt() and 0xff) - 128
            val u = (data[chroma + 1].toInt() and 0xff) - 128
            val c = 1.164f * luma
            pixels[(y - rectangle.top) * rectangle.width() + (x - rectangle.left)] = Color.rgb(
                (c + 1.596f * v).toInt().coerceIn(0, 255),
                (c - 0.813f * v - 0.391f * u).toInt().coerceIn(0, 255),
                (c + 2.018f * u).toInt().coerceIn(0, 255)
            )
        }
        return Bitmap.createBitmap(pixels, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888)
            .compress(Bitmap.CompressFormat.JPEG, quality, stream)
    }
}
