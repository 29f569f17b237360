/*
 * Forwards touches that land outside a dialog's content view to the dialog, and loads images with
 * Glide. onTouch rebuilds the content bounds from the offset given at construction, leaves touches
 * inside them to the content, and passes a copied, rewritten event to Dialog.onTouchEvent. Every
 * image entry point in the companion ends in load or loadDrawable. Both resolve the address
 * through resolveUrl against the event repository's active event and report results through a
 * LoadListener, whose handle methods catch and log exceptions from its callbacks. Circular loads
 * redraw the bitmap onto a square canvas and can add a Border ring.
 */
package o

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.prirero.android.domain.data.model.PrireRoEvent
import kotlin.math.min
import kotlinx.coroutines.launch
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.graphics.drawable.toBitmap
import common.Logger

/**
 * Touch event interceptor for dialog. Checks coordinates of event with content view. Handles event
 * only if it was outside of content. Also holds the image loading helpers.
 */
class ImageLoader : View.OnTouchListener {

    /**
     * Set only by the public constructor; onTouch hands the rewritten event to this dialog.
     */
    private lateinit var dialog: Dialog
    /**
     * Window offset taken from the rect. It is added to the content view's own position so the
     * bounds can be compared with event.x and event.y.
     */
    private var left = 0
    private var top = 0
    /**
     * Window touch slop scaled for the dialog's display. Below API 28 it is used to push the
     * forwarded event beyond the slop margin.
     */
    private var touchSlop = 0

    private constructor()
    constructor(dialog: Dialog, rect: Rect) {
        this.dialog = dialog
        left = rect.left
        top = rect.top
        touchSlop = ViewConfiguration.get(dialog.context).scaledWindowTouchSlop
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val content: View = view.findViewById(android.R.id.content)
        // Example: rect left 40 and top 100, with content at (0, 24) sized 300x200, give bounds
        // 40..340 by 124..324. A touch at (20, 150) is outside and is forwarded.
        val absoluteRect =
            RectF(
                (left + content.left).toFloat(),
                (top + content.top).toFloat(),
                (left + content.left + content.width).toFloat(),
                (top + content.top + content.height).toFloat()
            )

        val isInside = absoluteRect.contains(event.x, event.y)
        if (isInside) return false // handled by content itself

        // Works on a copy so the event delivered to the view is left as it was.
        val mutable = MotionEvent.obtain(event)
        // A release outside the content is turned into ACTION_OUTSIDE.
        if (event.action == MotionEvent.ACTION_UP) {
            mutable.action = MotionEvent.ACTION_OUTSIDE
        }

        // Below API 28 the ACTION_OUTSIDE conversion is overwritten: every outside event, whatever
        // its action, is sent as ACTION_DOWN.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            mutable.action = MotionEvent.ACTION_DOWN // pass down event
            // With a touch slop of 16 the event moves to (-17, -17), more than the slop above and
            // to the left of the origin.
            val outSide = -touchSlop - 1f // be sure the event is out of content
            mutable.setLocation(outSide, outSide)
        }

        // Reports the touch as a click on the view before forwarding it; the return value is
        // whatever the dialog reports.
        view.performClick()
        return dialog.onTouchEvent(mutable)
    }

    /**
     * Image loading listener. Exceptions thrown by the [onLoadingFailed] and [onLoadingComplete]
     * callbacks are logged.
     */
    abstract class LoadListener {
        /**
         * Both callbacks default to no-ops, so subclasses override only the one they need.
         */
        open fun onLoadingFailed(ex: Exception?) {}
        open fun onLoadingComplete(resource: Drawable?) {}

        /**
         * Catches the exception so a faulty subclass callback is logged instead of propagating
         * into the Glide listener that called it.
         */
        fun handleLoadingFailed(reason: Exception?) {
            try {
                onLoadingFailed(reason)
            } catch (e: Exception) {
                Logger.logException(e, "Error at processing fail of loading image")
            }
        }

        fun handleLoadingComplete(resource: Drawable?) {
            try {
                onLoadingComplete(resource)
            } catch (e: Exception) {
                Logger.logException(e, "Error at processing of source items")
            }
        }
    }

    /**
     * The ring drawn around a circular image; drawn only when both are set.
     */
    class Border(@JvmField val color: Int? = null, @JvmField val width: Int? = null)

    companion object {

        /** Loads an image into [imageView] with default settings. */
        @JvmStatic
        fun displayImage(url: String?, imageView: ImageView?, listener: LoadListener? = null) {
            // Leaves every other option at its default: no placeholder, no fallback image, caching
            // on, not circular, no corner radius.
            load(url, imageView, listener)
        }

        /** Load circular image, using Glide and default settings. */
        @JvmStatic
        fun loadCircularImage(
            url: String?,
            imageView: ImageView?,
            failUrl: String? = null,
            listener: LoadListener? = null,
            border: Border? = null,
        ) {
            // Setting circular to true selects the canvas-drawing target in load; preload is
            // false, so the request is submitted.
            load(
                url,
                imageView,
                listener,
                failUrl = failUrl,
                preload = false,
                circular = true,
                border = border
            )
        }

        /** Load image based on configuration. */
        @JvmStatic
        fun load(
            url: String?,
            imageView: ImageView?,
            listener: LoadListener? = null,
            placeholderId: Int? = null,
            failUrl: String? = null,
            preload: Boolean = false,
            skipCache: Boolean = false,
            circular: Boolean = false,
            border: Border? = null,
            radius: Int? = null
        ) {
            // A null view ends the call silently, before the URL is resolved and without any
            // listener callback.
            val view = imageView ?: return
            try {
                // A null or empty url resolves to an empty model string.
                val resolved = resolveUrl(url, ServiceLocator.eventRepository())
                var builder = Glide.with(view.context).load(resolved)
                if (placeholderId != null) {
                    builder = builder.placeholder(placeholderId)
                }
                // skipCache bypasses both the memory and the disk cache; otherwise Glide chooses
                // the disk strategy from the data source.
                builder =
                    if (skipCache) {
                        builder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    } else {
                        builder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    }
                // image shown when loading fails
                if (failUrl != null) {
                    // The fallback address goes through the same resolution rules as the main one.
                    val failLoadable = resolveUrl(failUrl, ServiceLocator.eventRepository())
                    val failBuilder = Glide.with(view.context).load(failLoadable)
                    builder = builder.error(failBuilder)
                }
                // Both callbacks return false, so Glide still delivers the image, or the error
                // image, to the target after the listener has been told.
                builder =
                    builder.listener(
                        object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: com.bumptech.glide.request.target.Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                listener?.handleLoadingFailed(e)
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: com.bumptech.glide.request.target.Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                listener?.handleLoadingComplete(resource)
                                return false
                            }
                        })

                if (preload) {
                    builder.preload()
                } else {
                    builder.submit()
                }

                // Circular path: the custom target replaces Glide's usual drawable setting with a
                // redrawn bitmap.
                if (circular) {
                    builder.into(
                        object : ImageViewTarget<Drawable>(view) {
                            override fun setResource(resource: Drawable?) {
                                val bitmap = resource?.toBitmap()
                                bitmap?.let {
                                    val borderColor = border?.color
                                    val borderWidth = border?.width
                                    val width = bitmap.width
                                    val height = bitmap.height
                                    // Half a dip in pixels, added to the shorter side to size the
                                    // square canvas.
                                    val borderSize = DeviceUtils.dipToPx(0.5f).toInt()
                                    // Example: a 100x80 bitmap with a borderSize of 2 gives
                                    // radius1 40 and radius2 82, so the canvas is 82x82.
                                    val radius1 = min(width, height) / 2
                                    val radius2 = min(width, height) + borderSize
                                    val canvasBitmap =
                                        Bitmap.createBitmap(
                                            radius2,
                                            radius2,
                                            Bitmap.Config.ARGB_8888
                                        )
                                    val canvas = Canvas(canvasBitmap)
                                    // The offset aligns the bitmap's bottom-right corner with the
                                    // canvas's. For the 100x80 example it is (-18, 2), which trims
                                    // 18 px on the left and leaves a 2 px strip at the top.
                                    canvas.drawBitmap(
                                        bitmap,
                                        (radius2 - width).toFloat(),
                                        (radius2 - height).toFloat(),
                                        null
                                    )
                                    if (borderColor != null && borderWidth != null) {
                                        val paint =
                                            Paint().apply {
                                                style = Paint.Style.STROKE
                                                strokeWidth = borderWidth.toFloat()
                                                color = borderColor
                                                isAntiAlias = true
                                            }
                                        // The canvas is square, so using its width for both centre
                                        // coordinates puts the ring at the middle. For 82 that is
                                        // (41, 41) with radius 41; the stroke is centred on that
                                        // path, so half its width falls outside the canvas.
                                        canvas.drawCircle(
                                            (canvas.width shr 1).toFloat(),
                                            (canvas.width shr 1).toFloat(),
                                            (radius2 shr 1).toFloat(),
                                            paint
                                        )
                                    }
                                    // Uses the application's resources, so the drawable gets their
                                    // display density.
                                    val rounded =
                                        RoundedBitmapDrawableFactory.create(
                                            MainApplication.instance.resources,
                                            canvasBitmap
                                        )
                                    rounded.cornerRadius = radius1.toFloat()
                                    // Makes the drawable clip to a circle sized by the shorter
                                    // side of canvasBitmap.
                                    rounded.isCircular = true
                                    view.setImageDrawable(rounded)
                                }
                            }
                        }
                    )
                } else if (radius != null && radius > 0) {
                    // The preload flag picks the first crop. loadRoundedImage passes its circular
                    // flag here, so true gives a circle crop and false a centre crop, each
                    // followed by corner rounding.
                    val transformation: Transformation<Bitmap> =
                        if (preload) {
                            MultiTransformation(CircleCrop(), RoundedCorners(radius))
                        } else {
                            MultiTransformation(CenterCrop(), RoundedCorners(radius))
                        }
                    builder.transform(transformation)
                    builder.into(view)
                } else {
                    builder.into(view)
                }
            } catch (e: Exception) {
                // Any exception while building or binding the request is logged and swallowed; the
                // listener is not told.
                Logger.logException(e)
            }
        }

        @JvmStatic
        fun loadDrawable(url: String?, context: Context, width: Int, height: Int, listener: LoadListener?) {
            // Both callbacks are relaunched on this scope, so the listener runs outside Glide's
            // callback.
            val scope = ServiceLocator.applicationScope
            // submit(width, height) fetches at the given size without a view, so the result
            // reaches the caller only through the listener.
            Glide.with(context)
                .load(resolveUrl(url, ServiceLocator.eventRepository()))
                .listener(
                    object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: com.bumptech.glide.request.target.Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            scope.launch {
                                listener?.handleLoadingComplete(resource)
                            }
                            // Returning false leaves Glide's own completion handling in place.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: com.bumptech.glide.request.target.Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            scope.launch {
                                listener?.handleLoadingFailed(e)
                            }
                            return false
                        }
                    })
                .submit(width, height)
        }

        /**
         * Returns the url as is for external http urls, api urls and content uris, otherwise
         * builds the object url of the active event from the last two path parts.
         */
        @JvmStatic
        fun resolveUrl(url: String?, repository: EventRepository): String {
            // Null and empty input both give an empty string.
            if (url.isNullOrEmpty()) return ""

            // The node URL is only checked when an active event exists.
            val containsNodeUrl =
                repository.hasActiveEvent() && url.contains(repository.activeEvent.nodeUrl)
            val containsApi = url.contains("/api/")
            val httpStart = (url.startsWith("http://") || url.startsWith("https://"))
            val ignoredScheme = url.startsWith("content://")
            // && binds before ||. The url is returned as is when it is http(s) and lacks the node
            // URL, when it is http(s) with an /api/ path, or when it is a content uri. Node URLs
            // without /api/ and all non-http paths fall through to the rebuild.
            if (!containsNodeUrl && httpStart || containsApi && httpStart || ignoredScheme)
                return url

            // Empty pieces are dropped so leading, trailing or doubled slashes add no blanks.
            // Example: "media/d42/img7/" gives [media, d42, img7], so destinationId is d42 and
            // imageId is img7.
            val parts = url.split("/").filter { it.isNotEmpty() }

            if (parts.isNotEmpty() && parts.size >= 2) {
                val destinationId = parts[parts.size - 1 - 1]
                val imageId = parts.last()

                var activeEvent = ""
                // Without an active event the result is an empty string, even when the path had
                // two or more parts.
                if (repository.hasActiveEvent()) {
                    val event = repository.activeEvent
                    activeEvent = getNodeApiMediaIdUrl(event.nodeUrl, event.eid, destinationId, imageId)
                }
                return activeEvent
            }

            // Reached only with fewer than two parts, such as "logo.png", which comes back
            // unchanged.
            return url
        }

        /**
         * Java-facing overload with no listener.
         */
        @JvmStatic fun displayImage(url: String?, imageView: ImageView?) = displayImage(url, imageView, null)

        @JvmStatic
        fun loadRoundedImage(url: String?, imageView: ImageView?, failUrl: String?, circular: Boolean, radius: Int) {
            // The circular flag is passed as preload, not as circular, so this method never takes
            // the canvas path. A radius of 0 or less applies no transformation.
            load(url, imageView, null, placeholderId = null, failUrl = failUrl, preload = circular, radius = radius)
        }

        /** Loads a circular image with default settings. */
        @JvmStatic fun loadImage(url: String?, imageView: ImageView?) = loadCircularImage(url, imageView, null)
    }
}
