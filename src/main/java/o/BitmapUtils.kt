/*
 * Stateless helpers that Java calls as static methods. Drawables either give their own bitmap or
 * are drawn into a new ARGB_8888 one. Camera frames pass through an in-memory JPEG before
 * decoding.
 */
package o

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import com.google.android.gms.common.util.IOUtils
import java.io.ByteArrayOutputStream
import java.util.Objects

/**
 * The app's bitmap helpers: drawables, views and camera frames to bitmaps, scaling and JPEG output.
 */
object BitmapUtils {
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null)
            return null

        // The drawable's own bitmap is returned as is, so the caller shares it with the drawable.
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }

        val bitmap: Bitmap
        if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        } else {
            // Drawables without an intrinsic size, such as a plain color, are drawn into a 1x1
            // bitmap.
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }

        val canvas = Canvas(bitmap)
        // The drawable keeps these new bounds after the call.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    @JvmStatic
    fun viewToBitmap(view: View): Bitmap {
        // Captures the whole root view, not just the given view. The copy is made before the cache
        // is disabled, which releases it.
        val rootView = view.rootView
        rootView.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(rootView.drawingCache)
        rootView.isDrawingCacheEnabled = false

        return bitmap
    }

    @JvmStatic
    fun compressToJpeg(bit: Bitmap): ByteArrayOutputStream {
        val outStream = ByteArrayOutputStream()
        // Quality 60 out of 100.
        bit.compress(Bitmap.CompressFormat.JPEG, 60, outStream)
        return outStream
    }

    @JvmStatic
    fun scaleBitmap(input: Bitmap?): Bitmap {
        Objects.requireNonNull(input, "Bitmap to scale is NULL!")

        // The longer side becomes 1200 and the other keeps the aspect ratio. For example,
        // 3000x2000 gives 1200x800 and 2000x3000 gives 800x1200. A square goes through the else
        // branch to 1200x1200, and smaller inputs are scaled up.
        val ratio = 1200
        val w = input!!.width
        val h = input.height
        val ratioBitmap = w.toDouble() / h.toDouble()
        var finalWidth = ratio
        var finalHeight = ratio
        if (h > w) {
            finalWidth = (ratioBitmap * ratio.toDouble()).toInt()
        } else {
            finalHeight = (ratio.toDouble() / ratioBitmap).toInt()
        }
        return Bitmap.createScaledBitmap(input, finalWidth, finalHeight, false)
    }

    @JvmStatic
    fun yuvToBitmap(buffer: ByteArray, w: Int, h: Int): Bitmap {
        val bb = ByteArrayOutputStream()
        // The buffer must hold an NV21 frame of w by h. It is compressed at quality 50 so
        // BitmapFactory can decode it.
        val out = YuvImage(buffer, ImageFormat.NV21, w, h, null)
        out.compressToJpeg(Rect(0, 0, w, h), 50, bb)
        val bytes = bb.toByteArray()
        IOUtils.closeQuietly(bb)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
