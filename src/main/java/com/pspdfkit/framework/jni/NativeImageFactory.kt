package com.pspdfkit.framework.jni

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Pair
import com.pspdfkit.framework.NativeImageDecoders
import com.pspdfkit.framework.NativeImageEncodingMapper
import com.pspdfkit.utils.Size
import common.ImageDataProvider
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.jvm.JvmStatic

/** A factory providing native images.  */
class NativeImageFactory {
    companion object {

        /**
         * Initial capacity of 512000 bytes (500 × 1024); the stream grows past it for larger
         * output.
         */
        private const val DEFAULT_BUFFER_SIZE = 500 * 1024

        /**
         * Creates [NativeImage] from bitmap.
         *
         * @param bitmap The source bitmap.
         * @param quality JPEG quality used when compressing a bitmap without alpha.
         * @return The native image with size.
         * @throws IOException If the image could not be created.
         */
        @Throws(IOException::class)
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, quality: Int): Pair<NativeImage, Size> {
            val outputStream = ByteArrayOutputStream(DEFAULT_BUFFER_SIZE)

            val imageWithSize: Pair<NativeImage, Size>
            // Bitmaps with alpha go to PNG because JPEG cannot store transparency. The caller's
            // quality is then ignored, since PNG is lossless.
            if (bitmap.hasAlpha()) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                // Size is the bitmap's pixel dimensions, e.g. 800 × 600 becomes Size(800f, 600f),
                // whatever format is chosen.
                imageWithSize = Pair(
                        NativeImage(NativeImageEncoding.PNG, outputStream.toByteArray(), null),
                        Size(bitmap.width.toFloat(), bitmap.height.toFloat()))
            } else {
                // Only opaque bitmaps reach here, so the quality argument affects only this JPEG
                // path.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                imageWithSize = Pair(
                        NativeImage(NativeImageEncoding.JPEG, outputStream.toByteArray(), null),
                        Size(bitmap.width.toFloat(), bitmap.height.toFloat()))
            }

            return imageWithSize
        }

        /**
         * Decodes [NativeImage] from provider.
         *
         * @param dataProvider The source data provider.
         * @return The decoded image with size.
         * @throws IOException If failed to decode image.
         */
        @Throws(IOException::class)
        @JvmStatic
        fun fromDataProvider(dataProvider: ImageDataProvider): Pair<NativeImage, Size> {
            val nativeBitmap = NativeImageDecoders.decoder.decode(dataProvider, 0)
            // The encoding label comes from the decoded bitmap's format, so the returned data and
            // its label always agree.
            val encoding = NativeImageEncodingMapper.mapEncoding(nativeBitmap.getFormat())
            val image = NativeImage(encoding, nativeBitmap.data, null)
            val size = Size(nativeBitmap.width.toFloat(), nativeBitmap.height.toFloat())
            return Pair(image, size)
        }

        /**
         * Decodes [NativeImage] from URI.
         *
         * @param context Activity or application context.
         * @param fileUri The source file URI.
         * @return The decoded image with size.
         * @throws IOException If failed to decode image.
         */
        @Throws(IOException::class)
        @JvmStatic
        fun fromUri(context: Context, fileUri: Uri): Pair<NativeImage, Size> {
            // Same steps as fromDataProvider; only the source of the image differs.
            val nativeBitmap = NativeImageDecoders.decoder.decode(context, fileUri, 0)
            val encoding = NativeImageEncodingMapper.mapEncoding(nativeBitmap.getFormat())
            val image = NativeImage(encoding, nativeBitmap.data, null)
            val size = Size(nativeBitmap.width.toFloat(), nativeBitmap.height.toFloat())
            return Pair(image, size)
        }
    }
}
