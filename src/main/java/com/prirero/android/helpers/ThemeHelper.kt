/*
 * Turns theme color strings into Android color ints and applies them to views, and loads themed
 * image assets into views as backgrounds or image content. The color setters go through
 * colorOrNull or colorOrDefault, which both call parseColor, and parseColor caches each result in
 * a shared map. Image loading starts at loadDrawable. It resolves the theme, reads the GPU's
 * maximum texture size once into a companion field, and hands the paths to a ViewDrawableTask. The
 * task decodes the images, can build a nine-patch or a pressed/selected state list, and sets the
 * result on the view. One instance is shared through getInstance, and building it reads two theme
 * JSON assets.
 */
package com.prirero.android.helpers

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.NinePatchDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.TransitionDrawable
import android.opengl.EGL14
import android.opengl.GLES10
import android.text.TextUtils
import android.util.StateSet
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.prirero.android.concurrent.AsyncTask
import com.prirero.android.models.EventTheme
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import common.Logger
import o.DeviceUtils
import o.MainApplication

/**
 * Construct this through getInstance, so the two theme assets are read only for the shared
 * instance.
 */
class ThemeHelper {

    inner class ThemeState

    var bundleTheme: EventTheme? = null
    /**
     * Returns bundleTheme when it is set. Otherwise it reads theme.json from assets on each call
     * without storing the result in bundleTheme; if the read fails, the error is logged and the !!
     * on the still-null field throws.
     */
    fun bundleThemeOrLoad(): EventTheme {
        if (bundleTheme == null) {
            try {
                return loadTheme("theme.json")
            } catch (e: IOException) {
                Logger.error(e, "Unable to load bundle theme")
            }

        }
        return bundleTheme!!
    }

    /**
     * Maps color strings to parsed ints. Entries are written under the normalized string, so for
     * input "#abc" the key written is "#aabbcc".
     */
    private val colorsCache = ConcurrentHashMap<String, Int>()
    /**
     * Matches forms like "rgb(10, 20, 30)" or "rgba(10,20,30,0.5)". Group 1 is the prefix, groups
     * 2 to 4 are the channels and group 5 is the optional alpha; either prefix accepts three or
     * four numbers.
     */
    private val rgbPattern = Pattern.compile("(rgb|rgba)\\s*\\(\\s*([-+]?[0-9]*\\.?[0-9]+)\\s*,\\s*([-+]?[0-9]*\\.?[0-9]+)\\s*,\\s*([-+]?[0-9]*\\.?[0-9]+)\\s*\\,?\\s*([-+]?[0-9]*\\.?[0-9]+)?\\s*\\)\\s*")
    /**
     * "#" followed by four groups of up to two hex digits each; the pattern is case sensitive and
     * accepts only uppercase A-F.
     */
    private val hexPattern = Pattern.compile("(#)([0-9A-F]{0,2})?([0-9A-F]{0,2})([0-9A-F]{0,2})([0-9A-F]{0,2})")

    /**
     * Both themes load during construction, in declaration order; loadTheme throws IOException, so
     * a missing asset makes the constructor fail.
     */
    val containerTheme = loadTheme("container_theme.json")
    val theme = loadTheme("theme.json")
    private val themeState = ThemeState()

    /**
     * Returns null for empty input, for the literal text "null", or for any string that parseColor
     * rejects; only the last case logs a warning.
     */
    fun colorOrNull(color: String?): Int? {
        if (TextUtils.isEmpty(color) || "null" == color) return null
        return try {
            parseColor(color)
        } catch (e: Exception) {
            Logger.warn("Can't parse color's string: " + color)
            null
        }

    }

    /**
     * Follows the same rules as colorOrNull but falls back to defaultColor instead of null.
     */
    fun colorOrDefault(color: String?, defaultColor: Int): Int {
        var res = defaultColor
        if (!TextUtils.isEmpty(color) && "null" != color) {
            try {
                res = parseColor(color)
            } catch (e: Exception) {
                Logger.warn("Can't parse string color: $color; use default color: $res")
            }

        }

        return res
    }

    /**
     * Expands the short forms and hands lengths 7 and 9 to Color.parseColor; any other string is
     * tried against hexPattern and then rgbPattern, and a string that matches neither throws
     * IllegalArgumentException. Example: "#abc" becomes "#aabbcc", and "#abcd" becomes
     * "#aabbccdd", whose first pair Color.parseColor reads as alpha.
     */
    @Throws(IllegalArgumentException::class)
    private fun parseColor(color: String?): Int {
        if (color == null) throw IllegalArgumentException("Color can't be null")
        if (colorsCache.containsKey(color)) return colorsCache[color]!!
        var result: Int
        var hexString = color
        if (hexString.length == 4) {
            hexString = "#" + hexString[1] + hexString[1] + hexString[2] + hexString[2] + hexString[3] + hexString[3]
        }
        if (hexString.length == 5) {
            hexString = "#" + hexString[1] + hexString[1] + hexString[2] + hexString[2] + hexString[3] + hexString[3] + hexString[4] + hexString[4]
        }
        // Color.parseColor is used only for these lengths; strings of any other length fall
        // through to the two patterns below.
        if (hexString.length == 7 || hexString.length == 9) {
            result = android.graphics.Color.parseColor(hexString)
            colorsCache[hexString] = result
            return result
        }
        var matcher = hexPattern.matcher(hexString)
        var isHex = false
        if (matcher.matches()) {
            isHex = true
        } else {
            // The rgb form is made case-insensitive by lowercasing first; the hex pattern gets no
            // such step.
            matcher = rgbPattern.matcher(hexString.lowercase())
            if (!matcher.matches()) {
                throw IllegalArgumentException("Unable to parse color for string: $hexString")
            }
        }
        // Alpha counts as present only when group 5 captured digits. In the hex form that means
        // all four groups matched, so the first group is alpha.
        val hasAlpha = !(matcher.groupCount() < 5 || matcher.group(5) == null || matcher.group(5) == "")
        var alpha = 255f
        var red: Float
        var green: Float
        var blue: Float
        // A hex color with alpha keeps it in the first component group, so the color groups move by one
        var offset = 0
        if (hasAlpha) {
            val alphaGroup = if (isHex) 2 else 5
            if (isHex) {
                val temp = Integer.parseInt(matcher.group(alphaGroup), 16).toFloat()
                if (!(temp >= 0 && temp <= 0xff)) {
                    alpha = 255f
                } else {
                    alpha = temp
                }
            } else {
                // An rgba alpha strictly between 0 and 1 is a fraction and gets scaled: 0.5
                // becomes 127.5, which toInt below cuts to 127. The values 0 and 1 are taken as
                // they are, so an alpha of 1 gives 1 of 255.
                alpha = matcher.group(alphaGroup).toFloat()
                if (alpha > 0 && alpha < 1) {
                    alpha *= 255
                }
            }
            offset = if (isHex) 1 else 0
        }
        if (isHex) {
            red = Integer.parseInt(matcher.group(offset + 2), 16).toFloat()
            green = Integer.parseInt(matcher.group(offset + 3), 16).toFloat()
            blue = Integer.parseInt(matcher.group(offset + 4), 16).toFloat()
        } else {
            red = matcher.group(offset + 2).toFloat()
            green = matcher.group(offset + 3).toFloat()
            blue = matcher.group(offset + 4).toFloat()
            // Channels strictly between 0 and 1 are scaled the same way: rgb(0.5,0,0) gives red
            // 127.
            if (red > 0 && red < 1) {
                red *= 255
            }
            if (green > 0 && green < 1) {
                green *= 255
            }
            if (blue > 0 && blue < 1) {
                blue *= 255
            }
        }
        // Out-of-range channels are set to 255, not clamped: rgb(300,-5,0) gives red 255 and green
        // 255.
        if (!(red >= 0 && red <= 0xff)) {
            red = 255f
        }
        if (!(green >= 0 && green <= 0xff)) {
            green = 255f
        }
        if (!(blue >= 0 && blue <= 0xff)) {
            blue = 255f
        }
        result = android.graphics.Color.argb(alpha.toInt(), red.toInt(), green.toInt(), blue.toInt())

        colorsCache[hexString] = result
        return result
    }

    /**
     * With a selected color, the view gets a ripple of that color over a plain background color.
     * Without one (empty or "null"), it gets only the background color. A color that fails to
     * parse becomes 0.
     */
    fun applyBackgroundColors(color: String, selectedColor: String, view: View) {
        val backgroundColor = colorOrDefault(color, 0)
        val selected: Int
        if (!TextUtils.isEmpty(selectedColor) && "null" != selectedColor) {
            selected = colorOrDefault(selectedColor, 0)
            // A single empty state set matches every state, so the ripple always uses the selected
            // color.
            val colorStateList = ColorStateList(
                    arrayOf(IntArray(0)),
                    intArrayOf(selected))
            val colorDrawable = ColorDrawable(backgroundColor)
            val rippleDrawable = RippleDrawable(colorStateList, colorDrawable, null)

            view.background = rippleDrawable
        } else {
            selected = colorOrDefault(color, 0)
            view.setBackgroundColor(selected)
        }
    }

    /**
     * Returns silently when path or view is null. A null theme falls back to the bundle theme.
     */
    fun loadDrawable(path: String?, selectedPath: String?, view: View?, theme: EventTheme?, callback: Runnable?) {
        if (path == null) return
        if (view == null) return

        val eventTheme = theme ?: bundleThemeOrLoad()

        // maxTextureSize lives in the companion and is queried only the first time. downsample
        // dereferences it with !!, so it has to be set before any task decodes an image.
        if (maxTextureSize == null) {
            maxTextureSize = queryMaxTextureSize()
        }

        val task = ViewDrawableTask(view, eventTheme, callback)
        task.path = path
        task.selectedPath = selectedPath
        task.execute()
    }

    fun applyMainColor(drawable: GradientDrawable, colorString: String?) {
        if (TextUtils.isEmpty(colorString) || "null" == colorString) {
            return
        }
        val color = colorOrNull(colorString)
        if (color != null) {
            drawable.setColor(color)
        } else {
            Logger.warn("main color for drawable was not set")
        }
    }

    /**
     * Nothing changes when the normal color fails to parse, even if the selected color is valid.
     */
    fun applyStateColors(drawable: GradientDrawable, colorsString: String?, selectedColorString: String?) {
        val color = colorOrNull(colorsString)
        val selectedColor = colorOrNull(selectedColorString)
        if (color == null) return
        if (selectedColor != null) {
            val states = drawable.constantState!!.newDrawable() as GradientDrawable
            states.setColor(selectedColor)

            val stateList = StateListDrawable()

            stateList.addState(intArrayOf(android.R.attr.state_pressed), states)
            stateList.addState(intArrayOf(android.R.attr.state_selected), states)
            stateList.addState(StateSet.WILD_CARD, states)
            // ColorStateList uses the first row whose states match, so pressed and selected come
            // before the empty catch-all row.
            drawable.setColor(ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_selected), IntArray(0)),
                    intArrayOf(selectedColor, selectedColor, color)))
        } else {
            drawable.setColor(color)
        }
    }

    /**
     * Multiplies the drawable's pixels by the color. An unparsable color returns before the
     * drawable is touched; a null drawable with a valid color throws on the !!.
     */
    fun applyTint(drawable: Drawable?, colorString: String?) {
        val color = colorOrNull(colorString) ?: return
        drawable!!.colorFilter = null
        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        drawable.invalidateSelf()
    }

    /**
     * An empty color does nothing. Colors that fail to parse fall back to black, and the selected
     * color shows only while the view is pressed or selected.
     */
    fun applyTextColors(color: String, selectedColor: String, view: TextView) {
        if (TextUtils.isEmpty(color)) return
        val textColor = colorOrDefault(color, Color.BLACK)
        if (TextUtils.isEmpty(selectedColor)) {
            view.setTextColor(textColor)
        } else {
            val selectedTextColor = colorOrDefault(selectedColor, Color.BLACK)
            val states = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_selected), IntArray(0))
            val colors = intArrayOf(selectedTextColor, selectedTextColor, textColor)
            val stateList = ColorStateList(states, colors)

            view.setTextColor(stateList)
        }
    }

    /**
     * The offsets come as "x,y" in dip and are converted to whole pixels: "2,3" gives dipToPx(2)
     * and dipToPx(3), each truncated. A null offset string means 0,0. Any parse error is logged
     * and no shadow is set.
     */
    fun applyTextShadow(colorString: String?, offsetString: String?, view: TextView) {
        if (TextUtils.isEmpty(colorString)) return
        try {
            val color = colorOrNull(colorString) ?: return
            val radius = 1.5f

            val offsets = offsetString?.split(",".toRegex())?.toTypedArray() ?: arrayOf("0", "0")

            view.setShadowLayer(radius, DeviceUtils.dipToPx(Integer.parseInt(offsets[0]).toFloat()).toInt().toFloat(), DeviceUtils.dipToPx(Integer.parseInt(offsets[1]).toFloat()).toInt().toFloat(), color)
        } catch (e: Exception) {
            Logger.warn("Unable to parse text shadow information")
        }

    }

    /**
     * Loads the image at path, and optionally one at selectedPath, within the bounds given as
     * width and height.
     */
    abstract inner class DrawableLoadTask protected constructor(width: Int, height: Int, private val eventTheme: EventTheme?) : AsyncTask<Void, Void, Drawable?>() {
        internal var path: String? = null
        internal var selectedPath: String? = null
        private var tintColor: String? = null

        /**
         * Nullable and mutable so that the subclass init can replace the view's size with the
         * display size.
         */
        protected var width: Int? = width
        protected var height: Int? = height

        init {
            MainApplication.instance.ensureInitialized()
        }

        override fun onError(throwable: Throwable) {
            Logger.error("Unable to parse image path: $path")
        }

        /**
         * Decodes the main image. When a selected image also loads, both are wrapped in a state
         * list that shows the selected image while pressed or selected.
         */
        @Throws(Exception::class)
        override fun doInBackground(vararg params: Void): Drawable? {
            var drawable = loadImage(path, width, height)
            if (!TextUtils.isEmpty(tintColor)) applyTint(drawable, tintColor)
            val selectedPath = selectedPath
            if (selectedPath != null) {
                var selectedDrawable = loadImage(selectedPath, width, height)
                if (!TextUtils.isEmpty(tintColor)) applyTint(selectedDrawable, tintColor)
                if (selectedDrawable != null) {
                    val stateList = StateListDrawable()
                    stateList.addState(intArrayOf(android.R.attr.state_pressed), selectedDrawable)
                    stateList.addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
                    // The empty state set is added last because StateListDrawable uses the first
                    // matching entry; added earlier, it would hide the pressed and selected
                    // images.
                    stateList.addState(IntArray(0), drawable)
                    drawable = stateList
                }
            }
            return drawable!!
        }

        /**
         * Finds the asset stream, then either builds a nine-patch from the numbers in a "_r" file
         * name or decodes and downsamples a plain bitmap. Returns null when no candidate asset
         * opens.
         */
        @Throws(Exception::class)
        private fun loadImage(path: String?, width: Int?, height: Int?): Drawable? {
            val context = MainApplication.instance
            var drawable: Drawable?
            val correctPath = densityPath(path)
            val assetManager = context.resources.assets
            var assetPath: String? = null
            // For themes that are not bundled, the density path is opened directly; if that fails,
            // the exception leaves the task with no fallback.
            if (!eventTheme!!.isBundled) {
                val iterator = arrayListOf(correctPath).iterator()
                if (iterator.hasNext()) {
                    assetPath = iterator.next()
                }
            }
            var inputStream: InputStream? = assetPath?.let { assetManager.open(it) }
            // Bundled themes try "theme/" plus the path first and then the bare path, keeping the
            // first one that opens.
            if (eventTheme.isBundled || assetPath == null) {
                val possiblePaths = arrayListOf("theme/" + correctPath, correctPath)
                for (possiblePath in possiblePaths) {
                    try {
                        inputStream = assetManager.open(possiblePath)
                        assetPath = possiblePath
                        break
                    } catch (e: Exception) {
                        // try the next candidate path
                    }
                }
            }
            if (inputStream == null) return null
            // A name such as "button_r10x5x12x6.png" gives top 10, left 5, bottom 12 and right 6.
            val matcher = patchesPattern.matcher(path)

            val options = BitmapFactory.Options()

            if (matcher.matches()) {
                options.inJustDecodeBounds = true
                options.inPreferredConfig = Bitmap.Config.ARGB_8888

                // This decode reads only the bounds and consumes the stream, so the asset is
                // opened again below for the real decode.
                BitmapFactory.decodeStream(inputStream, null, options)
                inputStream.close()
                val imageHeight = options.outHeight
                val imageWidth = options.outWidth

                var top = if (matcher.group(1) != null) matcher.group(1).toInt() else 0
                var left = if (matcher.group(2) != null) matcher.group(2).toInt() else 0
                var bottom = if (matcher.group(3) != null) matcher.group(3).toInt() else 0
                var right = if (matcher.group(4) != null) matcher.group(4).toInt() else 0

                val patchStream = assetManager.open(assetPath!!)
                // When all four numbers are zero, the nine-patch is skipped and the full image is
                // decoded without downsampling.
                if (top + left + bottom + right > 0) {
                    // Re-calculate the image borders based on the image size
                    if (right != 0 && left != 0 && left + right + 1 > imageWidth) {
                        // When the two insets leave no middle column, the split is centered
                        // instead: with width 10 and left and right both 6, offset is 4, so left
                        // becomes 4 and right 5.
                        val offset = (imageWidth - 1) / 2

                        left = offset
                        right = offset + 1
                    } else {
                        // Otherwise right changes from an inset into a coordinate from the left
                        // edge: width 100 and right 5 give 95.
                        right = imageWidth - right
                    }
                    if (top != 0 && bottom != 0 && top + bottom + 1 > imageHeight) {
                        // Same centering for rows: with height 9 and top and bottom both 5, top
                        // becomes 4 and bottom 5.
                        val offset = (imageHeight - 1) / 2

                        top = offset
                        bottom = offset + 1
                    } else {
                        bottom = imageHeight - bottom
                    }

                    // Now the pixels are decoded, still with the ARGB_8888 config set above.
                    options.inJustDecodeBounds = false
                    val bitmap = BitmapFactory.decodeStream(patchStream, Rect(left, top, right, bottom), options)

                    val resources = context.resources

                    val b = ByteBuffer.allocate(84)
                    val bb = b.order(ByteOrder.nativeOrder())
                    // Serialized nine-patch chunk: two x-divs, two y-divs and nine color regions
                    bb.put(0x01)
                    bb.put(2)
                    bb.put(2)
                    bb.put(9)
                    bb.putInt(0)
                    bb.putInt(0)
                    bb.putInt(0)
                    bb.putInt(0)
                    bb.putInt(0)
                    bb.putInt(0)
                    bb.putInt(0)
                    bb.putInt(left)
                    bb.putInt(right)
                    bb.putInt(top)
                    bb.putInt(bottom)
                    bb.putInt(1)
                    bb.putInt(1)
                    bb.putInt(1)
                    bb.putInt(1)
                    bb.putInt(1)
                    bb.putInt(1)
                    bb.putInt(1)
                    bb.putInt(1)
                    bb.putInt(1)

                    // The empty Rect is the drawable's padding, and assetPath is passed as its
                    // source name.
                    drawable = NinePatchDrawable(resources, bitmap, b.array(), Rect(), assetPath)
                } else {
                    drawable = BitmapDrawable(context.resources, BitmapFactory.decodeStream(patchStream))
                }
                patchStream.close()
            } else {
                // Plain images are scaled down toward the task's width and height; both must be
                // non-null here.
                val bitmap = BitmapFactory.decodeStream(inputStream, Rect(), options)
                val scaledBitmap = downsample(bitmap, width!!, height!!)

                drawable = BitmapDrawable(context.resources, scaledBitmap)
            }
            inputStream.close()
            drawable.setDither(true)

            return drawable
        }
    }

    /**
     * Targets the view's current size, and sets the loaded drawable on the view once the task
     * succeeds.
     */
    inner class ViewDrawableTask(private val view: View, eventTheme: EventTheme?, private val callback: Runnable?) : DrawableLoadTask(view.width, view.height, eventTheme) {

        init {
            // A view that has not been laid out has width 0; the display size is then used for
            // both dimensions.
            if (view.width == 0) {
                val wm = view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay

                val size = Point()
                display.getSize(size)
                width = size.x
                height = size.y
            }
        }

        override fun onSuccess(drawable: Drawable?) {
            if (drawable != null) {
                try {
                    // Padding is saved first because setting a background drawable can replace the
                    // view's padding; it is restored afterwards.
                    val padding = Rect(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
                    if (drawable is BitmapDrawable) {
                        // Only a plain BitmapDrawable whose path ends in "tiled" repeats;
                        // nine-patches and state lists are set as they are.
                        if (path!!.endsWith("tiled")) {
                            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                        }
                    }

                    // ImageButton is excluded so that its image stays and the loaded drawable
                    // becomes its background.
                    if (view is ImageView && view !is ImageButton) {
                        // A non-null value from the animate_image tag is used as the fade-in
                        // duration in milliseconds, starting from transparent.
                        val animate = CouchTyper.toFloat(view.getTag(R.id.animate_image))
                        if (animate != null) {
                            val td = TransitionDrawable(arrayOf(ColorDrawable(Color.TRANSPARENT), drawable))
                            view.setImageDrawable(td)
                            td.startTransition(animate.toInt())
                        } else {
                            view.setImageDrawable(drawable)
                        }
                    } else {
                        applyBackground(drawable, view)
                    }

                    view.setPadding(padding.left, padding.top, padding.right, padding.bottom)
                    // The callback runs only after the drawable is set without an exception.
                    callback?.run()
                } catch (exp: Exception) {
                    Logger.error(exp, "At setting image for view: $view")
                }

            }
        }
    }

    companion object {

        /**
         * Shared across all callers: the lazily created instance and the texture limit read once
         * by loadDrawable.
         */
        private var sharedInstance: ThemeHelper? = null
        private var maxTextureSize: Int? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): ThemeHelper {
            return loadInstance()
        }

        /**
         * Synchronized so that concurrent first calls create only one instance.
         */
        @Synchronized
        fun loadInstance(): ThemeHelper {
            if (sharedInstance == null) {
                sharedInstance = ThemeHelper()
            }

            return sharedInstance!!
        }

        @JvmStatic
        fun applyBackground(drawable: Drawable?, view: View) {
            view.background = drawable
        }

        /**
         * A null or negative size leaves the view unchanged; other values are set in dip.
         */
        @JvmStatic
        fun applyTextSize(textSize: Float?, view: TextView) {
            if (textSize != null && textSize >= 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
            }
        }

        /**
         * Reads a JSON asset into a tree and wraps it in an EventTheme.
         */
        @Throws(IOException::class)
        private fun loadTheme(path: String): EventTheme {
            val mapper = ObjectMapperFactory.getObjectMapper()
            val inputStream = MainApplication.instance.resources.assets.open(path)

            val theme = EventTheme(mapper.readTree(inputStream), true)
            inputStream.close()

            return theme
        }

        /**
         * Splits off the file name after the last slash and its extension after the first dot; a
         * null path throws on the !!.
         */
        @JvmStatic
        fun densityPath(path: String?): String {
            val density = MainApplication.instance.resources.displayMetrics.densityDpi

            var name = path!!.substring(path.lastIndexOf('/') + 1, path.length)
            val extension = if (name.indexOf('.') > 0) name.substring(name.indexOf('.') + 1) else null

            // The file name is kept as is for every density
            name = name.replace(".$extension", ".$extension")
            return path.replace(name, name)
        }

        /**
         * Creates a throwaway 64x64 pbuffer surface and a GLES 1 context, because
         * GL_MAX_TEXTURE_SIZE can only be read while a context is current; both are released
         * before returning.
         */
        private fun queryMaxTextureSize(): Int {
            // Use EGL to query our max texture size
            try {
                val egl = EGLContext.getEGL() as EGL10
                val dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
                val vers = IntArray(2)
                egl.eglInitialize(dpy, vers)
                val aKonfigAttr = intArrayOf(EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER, EGL10.EGL_LEVEL, 0, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE)
                val aEGLConfigs = arrayOfNulls<EGLConfig>(1)
                egl.eglChooseConfig(dpy, aKonfigAttr, aEGLConfigs, 1, IntArray(1))
                val config = aEGLConfigs[0]
                val surfAttr = intArrayOf(EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE)
                val surf = egl.eglCreatePbufferSurface(dpy, config, surfAttr)
                val ctxAttrib = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE)
                val ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, ctxAttrib)
                egl.eglMakeCurrent(dpy, surf, surf, ctx)
                val maxSize = IntArray(1)
                GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0)
                egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
                egl.eglDestroySurface(dpy, surf)
                egl.eglDestroyContext(dpy, ctx)
                egl.eglTerminate(dpy)
                return maxSize[0]
            } catch (e: Throwable) {
                // Any failure (also EGL missing, as on a JVM host) yields 0, which downsample reads
                // as "no texture limit".
                return 0
            }

        }

        /**
         * Halves the size by powers of two while both sides would still exceed the request.
         * Example: 4000x3000 asked at 1000x700 stops at shift 2, because 4000/4 is not greater
         * than 1000, which gives 2000x1500.
         */
        fun downsample(b: Bitmap?, neededWidth: Int, neededHeight: Int): Bitmap {
            val origWidth = b!!.width
            val origHeight = b.height
            val inSampleSize = 1

            var shift = inSampleSize
            while (origHeight / (shift shl 1) > neededHeight && origWidth / (shift shl 1) > neededWidth) {
                shift = shift shl 1
            }

            // Then keeps halving until both sides fit the GPU limit: 5000x1000 with a limit of
            // 2048 ends at shift 4, since 1250 fits.
            if (maxTextureSize!! > 0) {
                while (origHeight / shift > maxTextureSize!! || origWidth / shift > maxTextureSize!!) {
                    shift = shift shl 1
                }
            }

            val m = Matrix()
            m.postScale(1f / shift, 1f / shift)

            // The matrix scales the whole source bitmap by 1/shift in one copy.
            return Bitmap.createBitmap(b, 0, 0, origWidth, origHeight, m, false)
        }
    }

    /**
     * Matches the whole path and captures four decimal numbers after "_r". It is declared last but
     * used only by tasks that run after construction.
     */
    private val patchesPattern = Pattern.compile(".*_r(\\d+)x(\\d+)x(\\d+)x(\\d+).*")
}
