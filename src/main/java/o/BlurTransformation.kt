/*
 * Produces a blurred, lightly whitened copy of an image at half its width and height. transform
 * takes a half-size bitmap from Glide's pool, and drawAndBlur draws the source into it scaled
 * down. It then lays a translucent white tint over it and passes it to blur. blur runs a
 * RenderScript blur kernel in place.
 */
package o

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RSRuntimeException
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * An image transformation to add blurring to an image.
 */
class BlurTransformation(private val context: Context) : BitmapTransformation() {

    /**
     * The output ignores outWidth and outHeight; its size comes only from the source, e.g. a
     * 400x300 source gives a 200x150 result.
     */
    override fun transform(
        pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int
    ): Bitmap? {
        val ratio = 0.5f
        val newToTransform = pool[(toTransform.width * ratio).toInt(), (
                toTransform.height * ratio
                ).toInt(), Bitmap.Config.ARGB_8888]
        // The tint is white at alpha 90 of 255, so it lightens the image without hiding it.
        val originBitmap: Bitmap? = drawAndBlur(context, toTransform, newToTransform, Color.argb(
                90, 255, 255, 255
        )
        )
        // BitmapResource.get returns the same bitmap it wraps, so the pooled bitmap itself is
        // returned.
        return originBitmap?.let { BitmapResource(it, pool) }?.get()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is a fixed string, so every instance shares one disk-cache entry key regardless
        // of context.
        messageDigest.update("blur transformation".toByteArray())
    }

    /**
     * Synchronized on the transformation instance, so concurrent transforms through one instance
     * draw and blur one at a time.
     */
    @Synchronized
    private fun drawAndBlur(
        context: Context, source: Bitmap?, bitmap: Bitmap, color: Int
    ): Bitmap? {
        var rTrans = bitmap
        if (source != null) {

            // Scaling by 0.5 matches the 0.5 ratio used to size the target, so the whole source
            // fits the half-size bitmap exactly.
            val scale = 0.5.toFloat()
            val canvas = Canvas(rTrans)
            canvas.scale(scale, scale)

            val paint = Paint()
            // Bitmap filtering smooths the downscale instead of dropping pixels.
            paint.flags = Paint.FILTER_BITMAP_FLAG
            canvas.drawBitmap(source, 0f, 0f, paint)
            canvas.drawColor(color)

            try {
                rTrans = blur(context, rTrans)
            } catch (e: RSRuntimeException) {
                // on failure the scaled, tinted bitmap is returned unblurred
            }
        }
        return rTrans
    }

    @Throws(RSRuntimeException::class)
    private fun blur(context: Context, bitmap: Bitmap): Bitmap {
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        val radius = 25f
        var rs: RenderScript? = null
        var input: Allocation? = null
        var output: Allocation? = null
        var script: ScriptIntrinsicBlur? = null
        try {
            rs = RenderScript.create(context)
            rs.messageHandler = RenderScript.RSMessageHandler()
            input = Allocation.createFromBitmap(
                    rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT
            )
            output = Allocation.createTyped(rs, input.type)
            // U8_4 matches the four bytes per pixel of the ARGB_8888 bitmap from transform.
            script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            script.setInput(input)
            script.setRadius(radius)
            script.forEach(output)
            // Copying the output back means the passed bitmap is overwritten and returned rather
            // than a new one being made.
            output.copyTo(bitmap)
        } finally {
            // The finally block releases every RenderScript object created so far even if a step
            // throws; the exception still propagates to drawAndBlur.
            rs?.destroy()
            input?.destroy()
            output?.destroy()
            script?.destroy()
        }
        return bitmap
    }
}
