/*
 * Holds an annotation's image in one of three forms: a Bitmap, compressed bytes, or the id of a
 * resource in the native resource manager. The bitmap and byte constructors mark the state active
 * and dirty. prepareDrawing then compresses the data, writes it as the annotation's native image
 * resource, records the resulting id and drops the local copies. loadBitmap goes the other way and
 * rebuilds a Bitmap from the stored resource when none is held in memory.
 */
package com.pspdfkit.framework

import android.graphics.Bitmap
import com.pspdfkit.framework.jni.NativeImageScaleMode
import com.pspdfkit.utils.PdfLog
import com.pspdfkit.utils.Size
import java.io.ByteArrayOutputStream
import shared.Annotation

internal open class AnnotationBitmap(annotation: Annotation) : ToggleableState() {

    val annotation: Annotation
    var bitmap: Bitmap? = null
    /**
     * Set by the id constructor or by prepareDrawing; its setter stays private.
     */
    var imageResourceId: String? = null
        private set
    var compressedBitmap: ByteArray? = null

    constructor(annotation: Annotation, compressedBitmap: ByteArray) : this(annotation) {
        this.compressedBitmap = compressedBitmap
        setActive(true)
        setDirty(true)
    }

    constructor(annotation: Annotation, bitmap: Bitmap) : this(annotation) {
        this.bitmap = bitmap
        setActive(true)
        setDirty(true)
    }

    constructor(annotation: Annotation, imageResourceId: String) : this(annotation) {
        this.imageResourceId = imageResourceId
    }

    init {
        this.annotation = annotation
    }

    /**
     * Returns the in-memory bitmap when there is one. Otherwise it needs an id, a document and a
     * native annotation. It returns null when any of these is missing, when no image information
     * exists, or when the native read reports an error.
     */
    fun loadBitmap(): Bitmap? {
        if (bitmap != null) {
            return bitmap
        }

        val nativeAnnotation = annotation.internal.getNativeAnnotation()
        if (imageResourceId != null && annotation.document != null
                && annotation.internal.getNativeAnnotation() != null
                && nativeAnnotation != null) {

            val imageInformation = annotation.internal.nativeResourceManager.getImageInformation(nativeAnnotation, imageResourceId!!) ?: return null

            // Without a stored original size the image rect gives the bitmap dimensions.
            var originalSize = imageInformation.originalSize
            if (originalSize == null) {
                // Negative rect sides are made positive, e.g. a width of -20 gives 20.
                originalSize = Size(Math.abs(imageInformation.rect.width()).toFloat(),
                        Math.abs(imageInformation.rect.height()).toFloat())
            }
            // Dimensions round up, so a 10.3 by 4.0 size gives an 11 by 4 ARGB_8888 bitmap for the
            // native call to fill.
            val bitmap = Bitmap.createBitmap(Math.ceil(originalSize.width.toDouble()).toFloat().toInt(),
                    Math.ceil(originalSize.height.toDouble()).toFloat().toInt(), Bitmap.Config.ARGB_8888)
            val imageResourceResult = annotation.internal.nativeResourceManager.getImageResource(nativeAnnotation, imageResourceId!!, bitmap)

            if (imageResourceResult.hasError) {
                PdfLog.e("PSPDFKit.Annotations", "Couldn't retrieve annotation bitmap: %s", imageResourceResult.errorString)
                return null
            } else {
                // Alpha follows the stored image information, not the bitmap's default.
                bitmap.setHasAlpha(imageInformation.hasAlpha)
                return bitmap
            }
        }
        return null
    }

    protected fun compressBitmap(): ByteArray? {
        if (bitmap == null && compressedBitmap == null) {
            return null
        }
        // Compression runs once; later calls return the cached bytes.
        if (compressedBitmap == null) {
            val bitmap = this.bitmap ?: return null
            val scaledStream = ByteArrayOutputStream()
            // PNG keeps transparency, opaque bitmaps are stored as JPEG.
            if (bitmap.hasAlpha()) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, scaledStream)
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 99, scaledStream)
            }
            compressedBitmap = scaledStream.toByteArray()
        }
        return compressedBitmap
    }

    /**
     * True for data held in memory, or for an id that still resolves to image information.
     */
    open fun hasImageResource(): Boolean {
        if (bitmap != null || compressedBitmap != null) {
            return true
        }

        if (imageResourceId != null) {
            val nativeAnnotation = annotation.internal.getNativeAnnotation()
            if (nativeAnnotation != null) {
                if (annotation.document != null &&
                        annotation.internal.getNativeAnnotation() != null) {
                    return annotation.internal.nativeResourceManager.getImageInformation(nativeAnnotation, imageResourceId!!) != null
                }
            }
        }

        return false
    }

    override fun prepareDrawing(): Boolean {
        val nativeAnnotation = annotation.internal.getNativeAnnotation()
        if (annotation.document != null &&
                annotation.internal.getNativeAnnotation() != null) {
            // Only an active state is written, and the bitmap and byte constructors set it active.
            if (nativeAnnotation != null && isActive()) {
                val bytes = compressBitmap()
                if (bytes != null) {
                    val data = NativeDataProviderWrapper(ByteArrayDataProvider(bytes))

                    annotation.internal.nativeResourceManager.setImageResource(nativeAnnotation, null, null,
                            NativeImageScaleMode.SCALE_TO_FILL, data)

                    // The id is read back from the native annotation. A null or empty id counts as
                    // failure and leaves the local data in place.
                    imageResourceId = annotation.internal.nativeResourceManager.findImageResource(nativeAnnotation)

                    if (imageResourceId == null || imageResourceId!!.isEmpty()) {
                        PdfLog.e("PSPDFKit.Annotations", "Couldn't set annotation bitmap")
                        return false
                    }

                    // The image now lives in the native resource, so the local copies can go.
                    setActive(false)
                    bitmap = null
                    compressedBitmap = null
                    return true
                }
            }
        }
        return false
    }


}
