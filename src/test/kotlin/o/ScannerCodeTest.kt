package o

import android.graphics.Bitmap
import android.graphics.Color
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.zxing.BarcodeFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.prirero.android.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.device.ShadowYuvImage

/**
 * The scanner's two codes: the "my code" tab draws the user's data as a QR image, and a camera frame (NV21, as the
 * camera delivers it) of such a code is turned into a bitmap the detector reads back.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowYuvImage::class])
class ScannerCodeTest {
    private val detector = BarcodeDetector.Builder(RuntimeEnvironment.getApplication()).build()

    private fun read(bitmap: Bitmap): String? =
        detector.detect(Frame.Builder().setBitmap(bitmap).build()).let { if (it.size() > 0) it.valueAt(0).rawValue else null }

    @Test
    fun cameraFrameOfACodeIsReadBack() {
        val code = "p1".writeAsQrCode(BarcodeFormat.QR_CODE, 240)
        val frame = BitmapUtils.yuvToBitmap(nv21(code), code.width, code.height)
        assertEquals("p1", read(frame))
    }

    @Test
    fun frameWithoutACodeGivesNothing() {
        val blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        assertEquals(null, read(BitmapUtils.yuvToBitmap(nv21(blank), 240, 240)))
    }

    /** The image as the camera device hands it over: luma plane, then interleaved V/U at half size. */
    private fun nv21(bitmap: Bitmap): ByteArray {
        val w = bitmap.width
        val h = bitmap.height
        val out = ByteArray(w * h * 3 / 2)
        for (y in 0 until h) for (x in 0 until w) {
            val c = bitmap.getPixel(x, y)
            val luma = (77 * Color.red(c) + 150 * Color.green(c) + 29 * Color.blue(c)) shr 8
            out[y * w + x] = luma.toByte()
        }
        for (i in w * h until out.size) out[i] = 128.toByte()
        return out
    }
}
