/*
 * Gathers stateless Android helpers for colors and color filters, screen metrics and window
 * insets, localized strings, uri-to-path resolution, stream copying, view listeners and the layout
 * of free-text annotations. Shared state is small: two theme configurations that
 * parseThemeConfigurations must fill before getAnnotationThemeConfiguration,
 * getFormSelectionThemeConfiguration, getFormBorderColor or createPageRenderSettings run, plus a
 * lazily cached test-detection flag. Free-text layout flows from updateFollowingConfiguration,
 * which picks scale modes, into resizeAnnotationToFitText, which measures text with
 * getContentsSize, then into positionCallOutPoints for call-out annotations. openInputStream tries
 * getFilePath, itself built on queryDataColumn, before falling back to the content resolver.
 */
package com.pspdfkit.framework

import android.app.Activity
import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.DynamicLayout
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.FreeTextAnnotation
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.exceptions.InvalidThemeException
import com.pspdfkit.exceptions.PSPDFKitException
import com.pspdfkit.utils.EdgeInsets
import com.pspdfkit.utils.FreeTextAnnotationUtils
import com.pspdfkit.utils.PdfLog
import com.pspdfkit.utils.Size
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.text.DateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.EnumSet
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import common.AnnotationConfigurationRegistry
import common.AssemblyHooks
import common.ColorMath
import common.Completion
import common.DataSource
import common.DocumentSourceRef
import common.DrawableTinting
import common.FragmentHostActivity
import common.FreeTextConfiguration
import common.IgnoreElementCompletion
import common.InternalDocument
import common.MappedMaybeValue
import common.MaybeValue
import common.NullChecks
import common.PageRenderSettings
import common.PermissionChecks
import common.ResourceDrawables
import common.ThemeStyleables
import common.ViewBackgrounds

object PageLabelFormatter {

    /**
     * Stays null until parseThemeConfigurations runs; the getter throws PSPDFKitException while it
     * is null.
     */
    private var annotationThemeConfiguration: AnnotationThemeConfiguration? = null
    /**
     * Same lifecycle as annotationThemeConfiguration; read by getFormBorderColor and
     * createPageRenderSettings, so those fail too before parsing.
     */
    private var formSelectionThemeConfiguration: FormSelectionThemeConfiguration? = null
    /**
     * Null until the first isRunningEspressoTest call, which fills it under the class lock; later
     * calls reuse the cached answer.
     */
    private var espressoDetected: AtomicBoolean? = null

    @JvmStatic
    fun runAsync(runnable: () -> Unit) {
        // Wraps the lambda in FunctionRunnable so it can run on the executor returned by
        // Modules.getExecutor(); the caller gets no handle to wait on or cancel.
        Modules.getExecutor().execute(FunctionRunnable(runnable))
    }

    @JvmStatic
    fun applyManifestLicense(context: Context): Completion {
        // Builds a chain in which ManifestLicenseExtractor supplies the value and
        // LicenseInitializer maps it; this function only assembles the chain, and the returned
        // Completion is what callers act on.
        val deferred: MaybeValue<*> = MaybeValue.defer(ManifestLicenseExtractor(context))
        val mapper = LicenseInitializer(context)
        NullChecks.requireNonNull(mapper, "mapper is null")
        val mapped: MaybeValue<*> = MappedMaybeValue(deferred, mapper)
        // Each assembly hook is optional: when one is registered it wraps the stage built so far,
        // first the maybe stage here, then the completion stage below.
        val maybeHook = AssemblyHooks.onMaybeAssembly
        val hooked: MaybeValue<*> =
            if (maybeHook != null) AssemblyHooks.apply(maybeHook, mapped) as MaybeValue<*> else mapped
        // IgnoreElementCompletion turns the maybe into a Completion, so callers get completion or
        // error and never the mapped value.
        var completion: Completion = IgnoreElementCompletion(hooked)
        val completionHook = AssemblyHooks.onCompletableAssembly
        if (completionHook != null) {
            completion = AssemblyHooks.apply(completionHook, completion) as Completion
        }
        return completion
    }

    @JvmStatic
    fun getContrastingColor(color: Int): Int {
        // Alpha is dropped first so contrast is judged against the color as if fully opaque.
        val opaqueColor = Color.argb(255, Color.red(color), Color.green(color), Color.blue(color))
        // -16777216 is Color.BLACK and -1 is Color.WHITE; on a tie pickHigherContrast returns the
        // second, white.
        val candidate = pickHigherContrast(-16777216, -1, opaqueColor)
        val alpha = ColorMath.minimumAlpha(candidate, opaqueColor, 7.0f)
        // A negative alpha from ColorMath.minimumAlpha leaves the candidate fully opaque.
        return if (alpha >= 0) ColorMath.withAlpha(candidate, alpha) else candidate
    }

    @JvmStatic
    fun getString(context: Context, resId: Int): String {
        return getLocalizedString(context, resId, null)
    }

    @JvmStatic
    fun getModeController(context: Context?): ActivityModeController? {
        val activity = getActivity(context)
        if (activity != null) {
            // Activity-scoped lookup: two calls with contexts that unwrap to the same activity get
            // that activity's controller.
            return Modules.getActivityComponents().get(activity, ActivityModeController::class.java)
        }
        return null
    }

    @JvmStatic
    fun getLocale(context: Context): Locale {
        // From API 24 the configuration holds a locale list and its first entry is the primary
        // locale; older versions only expose the single deprecated locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            return context.resources.configuration.locales.get(0)
        }
        return context.resources.configuration.locale
    }

    @JvmStatic
    fun getCurrentDateTimeString(context: Context): String {
        // Both formats follow the device's date and time settings, so the output shape varies with
        // locale and 12/24-hour choice.
        val dateFormat: DateFormat = android.text.format.DateFormat.getDateFormat(context)
        val timeFormat: DateFormat = android.text.format.DateFormat.getTimeFormat(context)
        val time: Date = Calendar.getInstance().time
        // Date and time are joined as "date, time" from one Calendar reading, so both parts
        // describe the same instant.
        return String.format("%s, %s", dateFormat.format(time), timeFormat.format(time))
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getCacheDirectoryOrThrow(context: Context): File {
        // Same folder as getCacheDirectory, but a failed mkdirs is reported as an IOException here
        // instead of being ignored.
        val file = File(context.cacheDir, "pspdfkit")
        // exists() is checked first because mkdirs returns false for an existing folder, which
        // would otherwise be treated as a failure.
        if (!file.exists() && !file.mkdirs()) {
            throw IOException("Failed to create PSPDFKit cache directory.")
        }
        return file
    }

    /** Returns the smaller of the screen's width and height in dp. */
    @JvmStatic
    internal fun getSmallestScreenWidthDp(context: Context): Float {
        // Real metrics include system bars, so the result describes the whole display rather than
        // the app window.
        val windowManager = context.getSystemService("window") as WindowManager?
        val metrics = DisplayMetrics()
        if (windowManager != null) {
            windowManager.defaultDisplay.getRealMetrics(metrics)
            val width = metrics.widthPixels.toFloat()
            val density = metrics.density
            // Example: 1080x1920 px at density 2.625 gives 411.4 and 731.4 dp, so 411.4 is
            // returned.
            return Math.min(width / density, metrics.heightPixels / density)
        }
        // Without a window manager the result is 0, which makes isTabletLayout depend only on
        // orientation.
        return 0.0f
    }

    @JvmStatic
    fun getCacheDirectory(context: Context): File {
        // mkdirs failure is ignored, so the returned folder may not exist;
        // getCacheDirectoryOrThrow is the checked variant.
        val file = File(context.cacheDir, "pspdfkit")
        file.mkdirs()
        return file
    }

    @JvmStatic
    fun isRtl(context: Context?): Boolean {
        // 1 is View.LAYOUT_DIRECTION_RTL; a null context counts as left-to-right.
        return context != null && context.resources.configuration.layoutDirection == 1
    }

    @JvmStatic
    fun isTabletLayout(context: Context): Boolean {
        // Not a pure size test: any device outside portrait also counts, so a phone in landscape
        // gets the tablet layout.
        return getSmallestScreenWidthDp(context) >= 600.0f || !DeviceUtils.isPortrait(context)
    }

    @JvmStatic
    fun parseThemeConfigurations(context: Context) {
        // Must run before any getter of these configurations; both are rebuilt from the given
        // context's theme on every call.
        annotationThemeConfiguration = AnnotationThemeConfiguration(context)
        formSelectionThemeConfiguration = FormSelectionThemeConfiguration(context)
    }

    @JvmStatic
    fun getSystemWindowInsets(activity: Activity): Rect {
        val decorView = activity.window.decorView
        var rect: Rect? = null
        // WindowInsets on the decor view exist from API 23; rootWindowInsets is null while the
        // view is not attached, which also triggers the fallback.
        if (Build.VERSION.SDK_INT >= 23) {
            val rootWindowInsets: WindowInsets? = decorView.rootWindowInsets
            if (rootWindowInsets != null) {
                rect = Rect(
                    rootWindowInsets.systemWindowInsetLeft,
                    rootWindowInsets.systemWindowInsetTop,
                    rootWindowInsets.systemWindowInsetRight,
                    rootWindowInsets.systemWindowInsetBottom
                )
            }
        }
        // Fallback derives insets from the visible display frame: left and top are the frame's own
        // offsets, right and bottom are what the frame leaves uncovered.
        if (rect == null) {
            val width = decorView.width
            val height = decorView.height
            val frame = Rect()
            decorView.getWindowVisibleDisplayFrame(frame)
            // Example: decor 1080x1920 with frame (0, 63, 1080, 1794) yields insets (0, 63, 0,
            // 126); max keeps negative gaps at zero.
            frame.set(frame.left, frame.top, Math.max(0, width - frame.right), Math.max(0, height - frame.bottom))
            rect = frame
        }
        return rect
    }

    @JvmStatic
    fun toOpaqueColor(color: Int): Int {
        // Zero, fully transparent black, is returned as is so that "no color" does not turn into
        // opaque black.
        if (color == 0) {
            return color
        }
        return ColorMath.withAlpha(color, 255)
    }

    private fun getSystemUiVisibility(activity: Activity): Int {
        return activity.window.decorView.systemUiVisibility
    }

    @JvmStatic
    fun getGrayscaleColorMatrix(): ColorMatrix {
        // Each of the three color rows uses weights 0.3, 0.59 and 0.11, which sum to 1, so white
        // stays white; the last row keeps alpha unchanged.
        return ColorMatrix(
            floatArrayOf(
                0.3f, 0.59f, 0.11f, 0.0f, 0.0f,
                0.3f, 0.59f, 0.11f, 0.0f, 0.0f,
                0.3f, 0.59f, 0.11f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f, 0.0f
            )
        )
    }

    @JvmStatic
    fun invertColor(color: Int): Int {
        val alpha = Color.alpha(color)
        // XOR with 0xffffff flips the three color bytes and leaves the alpha byte; the argb call
        // below only reassembles them. Example: 0xFF336699 becomes 0xFFCC9966.
        val inverted = color xor 0xffffff
        return Color.argb(alpha, Color.red(inverted), Color.green(inverted), Color.blue(inverted))
    }

    @JvmStatic
    fun getSupportFragmentManager(context: Context?): FragmentManager? {
        val activity = getActivity(context)
        // Only activities of type FragmentHostActivity expose a support fragment manager; any
        // other activity, or no activity, gives null.
        if (activity is FragmentHostActivity) {
            return activity.getSupportFragmentManager()
        }
        return null
    }

    @JvmStatic
    fun isSystemUiHidden(activity: Activity): Boolean {
        // Mask 6 combines View.SYSTEM_UI_FLAG_HIDE_NAVIGATION (2) and SYSTEM_UI_FLAG_FULLSCREEN
        // (4); either flag alone counts as hidden.
        return (activity.window.decorView.systemUiVisibility and 6) != 0
    }

    @JvmStatic
    fun getFormSelectionThemeConfiguration(): FormSelectionThemeConfiguration {
        // Fails fast with an exception when parseThemeConfigurations has not run yet.
        return formSelectionThemeConfiguration
            ?: throw PSPDFKitException("Make sure to call ConfigurationUtils#parseThemeConfigurations() before calling getFormSelectionThemeConfiguration()")
    }

    @JvmStatic
    fun isRunningEspressoTest(): Boolean {
        // The class lock keeps two first callers from probing and storing the flag concurrently.
        synchronized(PageLabelFormatter::class.java) {
            var detected = espressoDetected
            if (detected == null) {
                val found = try {
                    // Only the presence of the Espresso class on the classpath is checked, so the
                    // answer is fixed for the life of the process.
                    Class.forName("androidx.test.espresso.Espresso")
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }
                detected = AtomicBoolean(found)
                espressoDetected = detected
            }
            return detected.get()
        }
    }

    @JvmStatic
    fun getContrastingThemeColor(context: Context, color: Int): Int {
        val array = context.theme
            .obtainStyledAttributes(intArrayOf(android.R.attr.colorForeground, android.R.attr.colorForegroundInverse))
        // Black and white are the defaults when the theme leaves these attributes unset.
        val foreground = array.getColor(0, -16777216)
        val foregroundInverse = array.getColor(1, -1)
        // recycle must follow the last read from the typed array; reading after it is not allowed.
        array.recycle()
        val opaqueColor = Color.argb(255, Color.red(color), Color.green(color), Color.blue(color))
        val candidate = pickHigherContrast(foreground, foregroundInverse, opaqueColor)
        val alpha = ColorMath.minimumAlpha(candidate, opaqueColor, 7.0f)
        return if (alpha >= 0) ColorMath.withAlpha(candidate, alpha) else candidate
    }

    @JvmStatic
    fun getTopInset(activity: Activity): Int {
        var rect: Rect? = null
        if (Build.VERSION.SDK_INT >= 23) {
            val rootWindowInsets: WindowInsets? = activity.window.decorView.rootWindowInsets
            if (rootWindowInsets != null) {
                rect = Rect(
                    rootWindowInsets.stableInsetLeft,
                    rootWindowInsets.stableInsetTop,
                    rootWindowInsets.stableInsetRight,
                    rootWindowInsets.stableInsetBottom
                )
            }
        }
        // When stable insets are unavailable the system window insets stand in; max guards against
        // a negative top.
        return Math.max(0, (rect ?: getSystemWindowInsets(activity)).top)
    }

    @JvmStatic
    fun FreeTextAnnotation.updateFollowingConfiguration(
        annotationConfigurationRegistry: AnnotationConfigurationRegistry,
        pageSize: Size,
        paint: TextPaint?
    ) {
        val configuration = annotationConfigurationRegistry.get(
            AnnotationType.FREETEXT,
            FreeTextConfiguration::class.java
        ) as FreeTextConfiguration?
        var heightScaleMode = FreeTextAnnotationUtils.ScaleMode.FIXED
        val widthScaleMode: FreeTextAnnotationUtils.ScaleMode
        // The intent is stored as an enum ordinal under integer key 1000, defaulting to ordinal 0.
        if (FreeTextAnnotation.FreeTextAnnotationIntent.values()[this.write.getInteger(1000, 0)]
            == FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT
        ) {
            // Call-outs always grow in both directions, whatever the configuration says.
            heightScaleMode = FreeTextAnnotationUtils.ScaleMode.SCALE
            widthScaleMode = heightScaleMode
        } else if (configuration != null) {
            // Width takes SCALE only when horizontal resizing is enabled; otherwise it copies
            // height, still FIXED at this point.
            widthScaleMode =
                if (configuration.isHorizontalResizingEnabled) FreeTextAnnotationUtils.ScaleMode.SCALE else heightScaleMode
            if (configuration.isVerticalResizingEnabled) {
                heightScaleMode = FreeTextAnnotationUtils.ScaleMode.SCALE
            }
        } else {
            // With no registered configuration both modes stay FIXED, so resizeAnnotationToFitText
            // returns at once.
            widthScaleMode = heightScaleMode
        }
        resizeAnnotationToFitText(pageSize, widthScaleMode, heightScaleMode, paint)
        // Checked again after resizing because the call-out points must be placed against the new
        // bounding box.
        if (FreeTextAnnotation.FreeTextAnnotationIntent.values()[this.write.getInteger(1000, 0)]
            == FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT
        ) {
            positionCallOutPoints()
        }
    }

    @JvmStatic
    fun removeInvalidFileNameCharacters(name: String): String {
        // Removes : \ / * " ? | < > and single quotes. Example: "a:b?.pdf" becomes "ab.pdf"; dots
        // and spaces are kept.
        return name.replace(Regex("[:\\\\/*\"?|<>']"), "")
    }

    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        // Walks the ContextWrapper chain through baseContext until an Activity shows up;
        // application contexts and null end the loop with null.
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    @JvmStatic
    fun offsetEdges(rect: RectF, offsets: RectF) {
        rect.left += offsets.left
        rect.top += offsets.top
        rect.right += offsets.right
        rect.bottom += offsets.bottom
    }

    @JvmStatic
    fun getVisibleStatusBarInset(activity: Activity): Int {
        // Flag 4 is View.SYSTEM_UI_FLAG_FULLSCREEN; while it is set the status bar is treated as
        // hidden and 0 is returned.
        return if ((getSystemUiVisibility(activity) and 4) == 0) getTopInset(activity) else 0
    }

    @JvmStatic
    fun getMaxContrastColor(color: Int): Int {
        return pickHigherContrast(-16777216, -1, Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)))
    }

    @JvmStatic
    fun getFormBorderColor(): Int? {
        // With forms disabled this returns 0 rather than null, so createPageRenderSettings still
        // sets a form border color, namely 0.
        if (!Modules.getFeatures().isFormsEnabled()) {
            return 0
        }
        val color = getFormSelectionThemeConfiguration().borderColor
        // A theme border color of 0 maps to null, which leaves the render settings' border color
        // at its builder default.
        return if (color == 0) null else color
    }

    @JvmStatic
    fun saveLayer(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, paint: Paint?) {
        // From API 21 the overload without save flags is used; older versions need the flags
        // argument, where 31 is Canvas.ALL_SAVE_FLAG.
        if (Build.VERSION.SDK_INT >= 21) {
            canvas.saveLayer(left, top, right, bottom, paint)
            return
        }
        canvas.saveLayer(left, top, right, bottom, paint, 31)
    }

    @JvmStatic
    fun getAnnotationThemeConfiguration(): AnnotationThemeConfiguration {
        // Fails fast with an exception when parseThemeConfigurations has not run yet.
        return annotationThemeConfiguration
            ?: throw PSPDFKitException("Make sure to call ConfigurationUtils#parseThemeConfigurations() before calling getAnnotationThemeConfiguration()")
    }

    @JvmStatic
    fun setLtrLayoutDirection(view: View) {
        // 0 is View.LAYOUT_DIRECTION_LTR; this forces left-to-right even in right-to-left locales.
        view.layoutDirection = 0
    }

    @JvmStatic
    fun <T> toArrayList(list: List<T>?): ArrayList<T>? {
        if (list == null) {
            return null
        }
        // An existing ArrayList is returned as the same instance, so changes made by the caller
        // also reach the original list.
        if (list is ArrayList<T>) {
            return list
        }
        return ArrayList(list)
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            // Throwable is caught, not just IOException, so runtime errors during close are
            // swallowed as well.
            try {
                closeable.close()
            } catch (e: Throwable) {
                // Failures while closing are deliberately ignored.
            }
        }
    }

    /** Resolves a readable and writable file system path for the given uri, or returns null. */
    @JvmStatic
    fun getFilePath(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        val permission = PermissionChecks.checkPermission(
            context,
            "android.permission.READ_EXTERNAL_STORAGE", android.os.Process.myPid(), android.os.Process.myUid(),
            context.packageName
        )
        // Without read access to external storage no provider lookup is tried and null is
        // returned.
        if (permission != 0) {
            return null
        }
        var path: String? = null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents" == uri.authority) {
                // External storage document ids look like "primary:relative/path"; only the
                // primary volume is mapped, other volumes leave path null.
                val parts = DocumentsContract.getDocumentId(uri).split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                if (parts.size == 2 && "primary".equals(parts[0], ignoreCase = true)) {
                    path = Environment.getExternalStorageDirectory().toString() + "/" + parts[1]
                }
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                val parts = DocumentsContract.getDocumentId(uri).split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                // A "raw:" id already holds an absolute path; other download ids are parsed as
                // numbers and looked up in the public downloads provider.
                if (parts.size == 2 && "raw".equals(parts[0], ignoreCase = true)) {
                    path = parts[1]
                } else {
                    try {
                        val documentId = DocumentsContract.getDocumentId(uri)
                        path = queryDataColumn(
                            context,
                            ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), documentId.toLong()),
                            null, null
                        )
                    } catch (e: IllegalArgumentException) {
                        // Covers both a non-numeric id from toLong (NumberFormatException is an
                        // IllegalArgumentException) and a missing _data column.
                        path = null
                    }
                }
            } else if ("com.android.providers.media.documents" == uri.authority) {
                val parts = DocumentsContract.getDocumentId(uri).split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                // Media ids look like "image:42"; the type picks the MediaStore table and the
                // number is matched against its _id column.
                val contentUri: Uri? = when (parts[0]) {
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    else -> null
                }
                val selectionArgs = arrayOf(parts[1])
                if (contentUri != null) {
                    try {
                        path = queryDataColumn(context, contentUri, "_id=?", selectionArgs)
                    } catch (e: IllegalArgumentException) {
                        path = null
                    }
                }
            }
        }
        // Any content uri not resolved above, including non-document ones, gets a direct query for
        // its _data column.
        if (path == null && "content".equals(uri.scheme, ignoreCase = true)) {
            try {
                path = queryDataColumn(context, uri, null, null)
            } catch (e: IllegalArgumentException) {
                // The provider does not expose a data column.
            }
        }
        // Copied into a local val so the null check below can narrow it, since path is reassigned
        // inside the lambda.
        val resolvedPath = path
        if (resolvedPath != null) {
            val file = File(resolvedPath)
            try {
                FileInputStream(file).use { stream ->
                    if (stream.read() == -1 || !file.canWrite()) {
                        path = null
                    }
                }
            } catch (e: IOException) {
                // A file that cannot be opened, for example missing or without read access, makes
                // the whole result null.
                return null
            }
        }
        return path
    }

    @JvmStatic
    fun lighten(color: Int, amount: Float): Int {
        // Adds the same amount to each channel on a 0 to 1 scale, capped at full intensity; alpha
        // is kept. Example: red 128 with amount 0.2 gives 0.702 * 255 = 179.
        return Color.argb(
            Color.alpha(color),
            (Math.min(Color.red(color) / 255.0f + amount, 1.0f) * 255.0f).toInt(),
            (Math.min(Color.green(color) / 255.0f + amount, 1.0f) * 255.0f).toInt(),
            (Math.min(Color.blue(color) / 255.0f + amount, 1.0f) * 255.0f).toInt()
        )
    }

    @JvmStatic
    fun setMode(context: Context?, mode: ActivityModeController.Mode?) {
        // Does nothing when the context has no activity or the activity has no mode controller.
        val controller = getModeController(context)
        if (controller != null) {
            controller.setMode(mode)
        }
    }

    @JvmStatic
    fun getPspdfkitPath(name: String?): String {
        // A relative path under the cache folder name used by getCacheDirectory; a null name is
        // appended as the text null.
        return "pspdfkit/" + name
    }

    @JvmStatic
    fun getWrappedDrawable(context: Context, resId: Int): Drawable? {
        // Resource id 0 means "no resource" and gives null without a lookup.
        if (resId == 0) {
            return null
        }
        val drawable = ResourceDrawables.getDrawable(context, resId) ?: return null
        // mutate() gives the drawable its own state, so tinting the wrapper does not alter other
        // drawables loaded from the same resource.
        return DrawableTinting.wrap(drawable.mutate())
    }

    @JvmStatic
    fun limitBitmapSize(size: Int, requestedSize: Int, bounds: Rect?): Int {
        if (requestedSize != -1 && requestedSize < 30000) {
            return Math.min(size, requestedSize)
        }
        // Large bounds, over 2048 on their longer side, allow up to 4096; otherwise the cap is
        // 2048. Example: size 5000, no request, bounds 3000x1000 gives 4096.
        if (bounds != null && Math.max(bounds.width(), bounds.height()) > 2048) {
            return Math.min(4096, size)
        }
        return Math.min(2048, size)
    }

    @JvmStatic
    fun FreeTextAnnotation.positionCallOutPoints() {
        // The points list holds either two points (start, end) or three (start, knee, end); it is
        // edited in place and written back at the end.
        val points: List<PointF> = this.MediaMetadataCompat()
        if (points.isEmpty()) {
            return
        }
        var kneePoint: PointF? = null
        val boundingBox = this.read(null as RectF?)
        val textInsets = this.AudioAttributesImplBaseParcelizer.getEdgeInsets()
        // The text rect sits inside the box by the edge insets; top moves down and bottom up
        // because in these rects top is the larger y.
        val textRect = RectF(
            boundingBox.left + textInsets.left,
            boundingBox.top - textInsets.top,
            boundingBox.right - textInsets.right,
            boundingBox.bottom + textInsets.bottom
        )
        val center = PointF(textRect.centerX(), textRect.centerY())
        val startPoint = points[0]
        val endPoint: PointF
        if (points.size == 3) {
            kneePoint = points[1]
            endPoint = points[2]
        } else {
            endPoint = points[1]
        }
        // Angle of the call-out start point around the text center, in degrees from 0 to 360.
        val angle = (Math.toDegrees(
            Math.atan2((startPoint.y - center.y).toDouble(), (startPoint.x - center.x).toDouble())
        ) + 360.0) % 360.0
        // Angles are counterclockwise from the positive x axis with y growing upward, so 45 to 135
        // degrees means the start point is above the text and the line meets the top edge.
        // Example: a start point 100 above center gives 90 degrees.
        if (angle > 45.0 && angle <= 135.0) {
            endPoint.set(center.x, textRect.top)
            if (kneePoint != null) {
                val y = endPoint.y
                // The knee shares the end point's x and sits halfway between the end and start in
                // y, giving a line bent once.
                kneePoint.set(endPoint.x, y - (y - startPoint.y) / 2.0f)
            }
        } else if (angle > 135.0 && angle <= 225.0) {
            endPoint.set(textRect.left, center.y)
            if (kneePoint != null) {
                val x = endPoint.x
                // For left and right sides the knee shares the end point's y and sits halfway
                // between end and start in x.
                kneePoint.set(x - (x - startPoint.x) / 2.0f, endPoint.y)
            }
        } else if (angle > 225.0 && angle <= 315.0) {
            endPoint.set(center.x, textRect.bottom)
            if (kneePoint != null) {
                val y = endPoint.y
                kneePoint.set(endPoint.x, y - (y - startPoint.y) / 2.0f)
            }
        } else {
            endPoint.set(textRect.right, center.y)
            if (kneePoint != null) {
                val x = endPoint.x
                kneePoint.set(x - (x - startPoint.x) / 2.0f, endPoint.y)
            }
        }
        // Margin grows with the border width stored under key 101. Example: border 2 gives 2 * 1.5
        // + 15 = 18.
        val margin = this.write.getFloat(101, 1.0f) * 1.5f + 15.0f
        // Each value measures how far the start point, widened by margin, reaches past one edge of
        // the text rect, clamped at zero so edges already clear of it stay put.
        val insets = EdgeInsets(
            Math.max(startPoint.y + margin - textRect.top, 0.0f),
            Math.max(textRect.left - (startPoint.x - margin), 0.0f),
            Math.max(textRect.bottom - (startPoint.y - margin), 0.0f),
            Math.max(startPoint.x + margin - textRect.right, 0.0f)
        )
        // These four steps push each edge outward by its inset, lowering bottom and raising top,
        // so the start point ends up inside the new box.
        textRect.bottom -= insets.bottom
        textRect.top += insets.top
        textRect.left -= insets.left
        textRect.right += insets.right
        CommonUtils.requireNotNull(textRect, "newBoundingBox")
        // The grown rect becomes the new box, and the same insets are stored as edge insets so the
        // text keeps its former rect inside the larger box.
        this.write.set(9, RectF(textRect))
        this.AudioAttributesImplBaseParcelizer.setEdgeInsets(insets)
        this.AudioAttributesCompatParcelizer(points)
    }

    @JvmStatic
    fun fitInside(rect: RectF, bounds: RectF) {
        val width = rect.width()
        val boundsWidth = bounds.width()
        // A rect that fits is shifted right if it starts left of bounds, then left if it ends past
        // them; since it fits, at most one shift changes it.
        if (width <= boundsWidth) {
            val left = rect.left
            val boundsLeft = bounds.left
            if (left < boundsLeft) {
                rect.left = boundsLeft
                rect.right += boundsLeft - left
            }
            val right = rect.right
            val boundsRight = bounds.right
            if (right > boundsRight) {
                rect.right = boundsRight
                rect.left -= right - boundsRight
            }
        } else {
            // A rect wider than bounds is spread evenly around the span 0 to bounds width.
            // Example: width 120 in bounds width 100 gives left -10 and right 110.
            val overflow = (width - boundsWidth) / 2.0f
            rect.left = -overflow
            rect.right = boundsWidth + overflow
        }
        val height = rect.height()
        val boundsHeight = bounds.height()
        if (height <= boundsHeight) {
            val top = rect.top
            val boundsTop = bounds.top
            if (top < boundsTop) {
                rect.top = boundsTop
                rect.bottom += boundsTop - top
            }
            val bottom = rect.bottom
            val boundsBottom = bounds.bottom
            if (bottom > boundsBottom) {
                rect.bottom = boundsBottom
                rect.top -= bottom - boundsBottom
                return
            }
        } else {
            val overflow = (height - boundsHeight) / 2.0f
            rect.top = -overflow
            rect.bottom = boundsHeight + overflow
        }
    }

    @JvmStatic
    fun getExcludedAnnotationTypes(configuration: PdfConfiguration): EnumSet<AnnotationType> {
        val types = ArrayList<AnnotationType>(configuration.`MediaBrowserCompat$CustomActionResultReceiver`())
        if (!Modules.getFeatures().isRedactionEnabled()) {
            types.add(AnnotationType.REDACT)
        }
        // EnumSet.copyOf throws on an empty collection that is not an EnumSet, so the empty case
        // is built with noneOf.
        return if (types.isEmpty()) EnumSet.noneOf(AnnotationType::class.java) else EnumSet.copyOf(types)
    }

    @JvmStatic
    fun FreeTextAnnotation.resizeAnnotationToFitText(
        pageSize: Size,
        widthScaleMode: FreeTextAnnotationUtils.ScaleMode,
        heightScaleMode: FreeTextAnnotationUtils.ScaleMode,
        paint: TextPaint?
    ) {
        val fixed = FreeTextAnnotationUtils.ScaleMode.FIXED
        // Nothing to measure when both axes are fixed, so the box is left unchanged.
        if (widthScaleMode == fixed && heightScaleMode == fixed) {
            return
        }
        val textInsets = this.AudioAttributesImplBaseParcelizer.getEdgeInsets()
        val boundingBox = this.read(null as RectF?)
        var borderWidth = this.write.getFloat(101, 1.0f)
        // Padding per side is 1.5 times the border width, with borders under 1 counted as 1.
        val padding = Math.max(borderWidth, 1.0f) * 1.5f
        val availableWidth: Float
        // A fixed width wraps text inside the current box; otherwise text may use the full page
        // width and the border is counted twice, once per side.
        if (widthScaleMode == FreeTextAnnotationUtils.ScaleMode.FIXED) {
            availableWidth = boundingBox.width() - textInsets.left - textInsets.right - padding * 2.0f
        } else {
            availableWidth = pageSize.width - textInsets.left - textInsets.right - padding * 2.0f
            borderWidth *= 2.0f
        }
        // Example: page width 600, zero insets, border 1 gives padding 1.5, available width 597,
        // border 2, so text is wrapped at 595.
        val size = getContentsSize(availableWidth - borderWidth, paint)
        var width = size.width
        var height = size.height
        when (widthScaleMode) {
            FreeTextAnnotationUtils.ScaleMode.FIXED -> width = boundingBox.width()
            FreeTextAnnotationUtils.ScaleMode.EXPAND -> width = Math.max(width, boundingBox.width())
            FreeTextAnnotationUtils.ScaleMode.SCALE -> {
            }
        }
        // Width never exceeds the page width, whatever the mode.
        val newWidth = Math.min(pageSize.width, width)
        when (heightScaleMode) {
            // Height uses abs because these rects have top above bottom, which makes
            // RectF.height() negative.
            FreeTextAnnotationUtils.ScaleMode.FIXED -> height = Math.abs(boundingBox.height())
            FreeTextAnnotationUtils.ScaleMode.EXPAND -> height = Math.max(height, Math.abs(boundingBox.height()))
            FreeTextAnnotationUtils.ScaleMode.SCALE -> {
            }
        }
        val newHeight = Math.min(pageSize.height, height)
        if (FreeTextAnnotation.FreeTextAnnotationIntent.values()[this.write.getInteger(1000, 0)]
            == FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT
        ) {
            // Call-outs get their box set directly: top stays, bottom is top minus the new height,
            // and the box is anchored at its right edge if it would pass the page's right side.
            val left = boundingBox.left
            val right = left + newWidth
            val newBoundingBox: RectF
            if (right > pageSize.width) {
                val boxRight = boundingBox.right
                val top = boundingBox.top
                newBoundingBox = RectF(boxRight - newWidth, top, boxRight, top - newHeight)
            } else {
                val top = boundingBox.top
                newBoundingBox = RectF(left, top, right, top - newHeight)
            }
            CommonUtils.requireNotNull(newBoundingBox, "newBoundingBox")
            this.write.set(9, RectF(newBoundingBox))
            return
        }
        // Non-call-outs go through setContentSize and adjustBoundsForRotation, and the box they
        // produce is read back to get the final width and height.
        this.AudioAttributesImplBaseParcelizer.setContentSize(RectF(0.0f, 0.0f, newWidth, newHeight), false)
        this.AudioAttributesImplBaseParcelizer.adjustBoundsForRotation(1.0f)
        val resizedBox = this.read(null as RectF?)
        val left: Float
        val right: Float
        // Grows to the right from the old left edge unless that passes the page width; then the
        // old right edge is kept and the box grows to the left.
        if (resizedBox.width() + boundingBox.left > pageSize.width) {
            left = boundingBox.right - resizedBox.width()
            right = boundingBox.right
        } else {
            left = boundingBox.left
            right = resizedBox.width() + left
        }
        val top: Float
        val bottom: Float
        // If growing downward from the old top would cross y = 0, the box is pinned to the page
        // bottom, running from 0 up to its height.
        if (boundingBox.top - Math.abs(resizedBox.height()) < 0.0f) {
            top = Math.abs(resizedBox.height())
            bottom = 0.0f
        } else {
            top = boundingBox.top
            // resizedBox.height() is negative here, so bottom ends up below top by the box height.
            bottom = resizedBox.height() + top
        }
        val newBoundingBox = RectF(left, top, right, bottom)
        val newLeft = newBoundingBox.left
        // A box that starts left of 0 after anchoring is shifted right by that amount, keeping its
        // width.
        if (newLeft < 0.0f) {
            val shift = -newLeft
            newBoundingBox.left = newLeft + shift
            newBoundingBox.right += shift
        }
        CommonUtils.requireNotNull(newBoundingBox, "newBoundingBox")
        this.write.set(9, RectF(newBoundingBox))
    }

    @JvmStatic
    fun isEventInView(view: View, event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        return x >= view.left && x < view.right && y >= view.top && y < view.bottom
    }

    @JvmStatic
    @Throws(IOException::class)
    fun openInputStream(context: Context, uri: Uri): InputStream {
        // A direct file stream is tried first when the uri resolves to a usable path; otherwise,
        // or if opening it fails, the content resolver opens the uri.
        val path = getFilePath(context, uri)
        var stream: InputStream? = null
        if (path != null) {
            try {
                stream = BufferedInputStream(FileInputStream(path))
            } catch (e: FileNotFoundException) {
                stream = null
            }
        }
        if (stream == null) {
            stream = context.contentResolver.openInputStream(uri)
        }
        // The content resolver can return null, which is turned into an IOException so callers
        // always get a stream or an exception.
        if (stream == null) {
            throw IOException("Could not open input stream for " + uri)
        }
        return stream
    }

    @JvmStatic
    fun getLocalizedString(context: Context, resId: Int, view: View?): String {
        val localization = Modules.getLocalization()
        getLocale(context)
        val text = localization.getString(context, resId)
        // The message is built inside a lambda, so formatting only runs when verbose logging for
        // this tag is on.
        PdfLog.v("PSPDFKit.Localization") {
            CommonUtils.format(
                "Localize [%s] to [%s] / [%s].",
                context.resources.getResourceEntryName(resId), text, view
            )
        }
        return text
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; the float result is truncated, not rounded.
        // Example: 10 dp at density 2.625 gives 26.25, returned as 26.
        return TypedValue.applyDimension(1, dp.toFloat(), context.resources.displayMetrics).toInt()
    }

    @JvmStatic
    fun blendWithWhite(color: Int): Int {
        // Puts the color at alpha 100 of 255 over opaque white (-1), giving a paler, fully opaque
        // tint of it.
        return ColorMath.composite(ColorMath.withAlpha(color, 100), -1)
    }

    @JvmStatic
    fun dpToPxFloat(context: Context, dp: Float): Float {
        return TypedValue.applyDimension(1, dp, context.resources.displayMetrics)
    }

    @JvmStatic
    fun <T> getOrNull(list: List<T>?, index: Int): T? {
        if (list == null) {
            return null
        }
        // Returns null for a null list or an index at or past the end.
        if (list.size <= index) {
            return null
        }
        return list[index]
    }

    @JvmStatic
    fun getFormattedString(context: Context, resId: Int, view: View?, vararg args: Any?): String {
        val localization = Modules.getLocalization()
        getLocale(context)
        val text = localization.getFormattedString(context, resId, *args)
        PdfLog.v("PSPDFKit.Localization") {
            CommonUtils.format(
                "Localize [%s] to [%s] / [%s].",
                context.resources.getResourceEntryName(resId), text, view
            )
        }
        return text
    }

    @JvmStatic
    fun <T> toHashSet(set: Set<T>?): HashSet<T>? {
        if (set == null) {
            return null
        }
        // An existing HashSet is returned as the same instance, not a copy.
        if (set is HashSet<T>) {
            return set
        }
        return HashSet(set)
    }

    /** Scales [rect] to fit into [bounds] while keeping its aspect ratio, both in PDF coordinates. */
    @JvmStatic
    fun scaleToFit(bounds: RectF, rect: RectF, alwaysScale: Boolean): RectF {
        val width = rect.width()
        // Heights are negated because in these rects top is above bottom, which makes
        // RectF.height() negative.
        val height = -rect.height()
        val boundsWidth = bounds.width()
        val boundsHeight = -bounds.height()
        // Unless alwaysScale is set, a rect smaller than bounds in both directions is returned as
        // an unscaled copy.
        if (!alwaysScale && width < boundsWidth && height < boundsHeight) {
            return RectF(rect)
        }
        val scale: Float
        // The side that limits the fit decides the scale: width when rect is relatively wider than
        // bounds, height otherwise.
        if (width / height >= boundsWidth / boundsHeight) {
            scale = boundsWidth / width
        } else {
            scale = boundsHeight / height
        }
        val scaledWidth = width * scale
        val scaledHeight = height * scale
        // The result is centered in bounds. Example: bounds 200 wide and 100 high with top 100,
        // rect 400x100: scale 0.5 gives 200x50, left 0, top 75, bottom 25.
        val left = (boundsWidth - scaledWidth) / 2.0f + bounds.left
        val top = bounds.top - (boundsHeight - scaledHeight) / 2.0f
        return RectF(left, top, scaledWidth + left, top - scaledHeight)
    }

    @JvmStatic
    fun scaleLightness(color: Int, factor: Float): Int {
        var source = color
        // Zero is treated as white (-1) so that "no color" still has a lightness to scale.
        if (source == 0) {
            source = -1
        }
        val lab = DoubleArray(3)
        ColorMath.rgbToLab(Color.red(source), Color.green(source), Color.blue(source), lab)
        // Only L, the first Lab component, is scaled; the a and b components are kept. Example:
        // factor 0.5 halves the lightness.
        lab[0] *= factor.toDouble()
        return ColorMath.labToColor(lab[0], lab[1], lab[2])
    }

    @JvmStatic
    fun <T : Enum<T>> setEnumFlag(set: EnumSet<T>, value: T, enabled: Boolean) {
        if (enabled) {
            if (set.contains(value)) {
                return
            }
            set.add(value)
            return
        }
        if (!set.contains(value)) {
            return
        }
        set.remove(value)
    }

    @JvmStatic
    fun getQuantityString(context: Context, resId: Int, view: View?, quantity: Int, vararg args: Any?): String {
        val localization = Modules.getLocalization()
        getLocale(context)
        val text = localization.getQuantityString(context, resId, quantity, *args)
        PdfLog.v("PSPDFKit.Localization") {
            CommonUtils.format(
                "Localize qty [%s][%d] to [%s] / [%s].",
                context.resources.getResourceEntryName(resId), Integer.valueOf(quantity), text, view
            )
        }
        return text
    }

    /** Applies [mode] if it is not null and returns the mode that was active before. */
    @JvmStatic
    fun swapMode(context: Context?, mode: ActivityModeController.Mode?): ActivityModeController.Mode? {
        // Returns null when there is no controller; a null mode only reads the current mode
        // without changing it.
        val controller = getModeController(context)
        if (controller != null) {
            val previousMode = controller.getMode()
            if (mode != null) {
                controller.setMode(mode)
            }
            return previousMode
        }
        return null
    }

    @JvmStatic
    fun addOneShotPreDrawListener(view: View, listener: ViewTreeObserver.OnPreDrawListener) {
        // Registers a SelfRemovingPreDrawListener built from the view and the listener, not the
        // listener itself.
        view.viewTreeObserver.addOnPreDrawListener(SelfRemovingPreDrawListener(view, listener))
    }

    @JvmStatic
    fun createPageRenderSettings(configuration: PdfConfiguration, document: InternalDocument?): PageRenderSettings {
        val builder = PageRenderSettings.Builder()
        builder.backgroundColor = configuration.AudioAttributesCompatParcelizer()
        builder.formHighlightColor = if (!Modules.getFeatures().isFormEditingEnabled(configuration, document)) 0
        else getFormSelectionThemeConfiguration().highlightColor
        builder.formAccentColor = if (Modules.getFeatures().isFormEditingEnabled(configuration, document))
            getFormSelectionThemeConfiguration().accentColor else 0
        builder.invertColors = configuration.startActivityForResult()
        builder.toGrayscale = configuration.onBackPressed()
        // Border color is set only when getFormBorderColor returns non-null; 0 with forms disabled
        // still counts.
        val borderColor: Number? = getFormBorderColor()
        if (borderColor != null) {
            builder.formBorderColor = borderColor.toInt()
        }
        return builder.build()
    }

    @JvmStatic
    @Throws(IllegalArgumentException::class)
    fun queryDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        // Only the _data column is requested, which holds a file path on providers that expose
        // one.
        val projection = arrayOf("_data")
        val cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
        cursor?.use {
            if (!it.moveToFirst()) {
                return null
            }
            return it.getString(it.getColumnIndexOrThrow("_data"))
        }
        return null
    }

    @JvmStatic
    fun <T> singletonArrayList(item: T?): ArrayList<T>? {
        // A null item gives null, not a list holding null.
        if (item == null) {
            return null
        }
        val list = ArrayList<T>(1)
        list.add(item)
        return list
    }

    @JvmStatic
    fun addOneShotGlobalLayoutListener(view: View, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        // Registers a SelfRemovingGlobalLayoutListener built from the view and the listener, not
        // the listener itself.
        view.viewTreeObserver.addOnGlobalLayoutListener(SelfRemovingGlobalLayoutListener(view, listener))
    }

    @JvmStatic
    fun transitionBackground(view: View, drawable: Drawable, duration: Int) {
        val background = view.background
        // A view without a background fades from transparent (ColorDrawable(0)), since
        // TransitionDrawable needs two layers.
        val layers = arrayOf(background ?: ColorDrawable(0), drawable)
        val transition = TransitionDrawable(layers)
        transition.startTransition(duration)
        ViewBackgrounds.setBackground(view, transition)
    }

    @JvmStatic
    fun createShadowGradient(orientation: GradientDrawable.Orientation): GradientDrawable {
        // Goes from gray at alpha 70 to fully transparent along orientation.
        val colors = intArrayOf(Color.argb(70, 80, 80, 80), 0)
        return GradientDrawable(orientation, colors)
    }

    @JvmStatic
    fun setRoundedBackground(view: View, color: Int, cornerRadii: FloatArray?) {
        val drawable = GradientDrawable()
        // Shape 0 is GradientDrawable.RECTANGLE; corner radii round its corners, and a null array
        // leaves them square.
        drawable.shape = 0
        drawable.cornerRadii = cornerRadii
        drawable.setColor(color)
        ViewBackgrounds.setBackground(view, drawable)
    }

    private fun pickHigherContrast(first: Int, second: Int, background: Int): Int {
        // Returns first only when its contrast is strictly higher; ties go to second.
        return if (!(ColorMath.contrast(first, background) > ColorMath.contrast(second, background))) second else first
    }

    @JvmStatic
    fun adjustColor(color: Int, grayscale: Boolean, invert: Boolean): Int {
        var result = color
        if (invert) {
            result = invertColor(result)
        }
        if (grayscale) {
            val red = Color.red(result)
            val green = Color.green(result)
            // Integer weights 30, 59 and 11 over 100 match the grayscale matrix. Example:
            // 0xFFCC9966 gives (102*11 + 153*59 + 204*30) / 100 = 162.
            val gray = (Color.blue(result) * 11 + (green * 59 + red * 30)) / 100
            result = Color.argb(Color.alpha(result), gray, gray, gray)
        }
        return result
    }

    @JvmStatic
    fun createTempFile(context: Context, extension: String): String? {
        try {
            // One leading dot is stripped and then re-added, so "pdf" and ".pdf" both give the
            // suffix ".pdf".
            val suffix = if (extension.startsWith(".")) extension.substring(1) else extension
            return File.createTempFile("pspdf", "." + suffix, getCacheDirectory(context)).absolutePath
        } catch (e: IOException) {
            PdfLog.e("PSPDFKit", e, "Failed to create temporary file.")
            return null
        }
    }

    @JvmStatic
    fun setDialogBackground(dialog: Dialog, color: Int, cornerRadius: Float) {
        // A dialog without a window has nowhere to put a background, so nothing changes.
        if (dialog.window == null) {
            return
        }
        // The dimension resource is read as a pixel offset and used as the same inset on all four
        // sides around the rounded rect.
        val inset = dialog.context.resources.getDimensionPixelOffset(2131165675)
        val drawable = GradientDrawable()
        drawable.setColor(color)
        // Shape 0 is GradientDrawable.RECTANGLE, rounded by cornerRadius.
        drawable.shape = 0
        drawable.cornerRadius = cornerRadius
        dialog.window?.setBackgroundDrawable(InsetDrawable(drawable, inset, inset, inset, inset))
    }

    @JvmStatic
    fun FreeTextAnnotation.getContentsSize(availableWidth: Float, paint: TextPaint?): Size {
        val textInsets = this.AudioAttributesImplBaseParcelizer.getEdgeInsets()
        val borderWidth = this.write.getFloat(101, 1.0f)
        val lineWidth = Math.max(borderWidth, 1.0f)
        val textPaint: TextPaint
        // Without a given paint one is built from the annotation's font name and text size; a
        // given paint is used as is, so its own typeface and size apply.
        if (paint == null) {
            textPaint = TextPaint()
            val fontName = this.write.getString(1001)
            if (fontName != null) {
                val fontManager = Modules.getSystemFontManager()
                val font = fontManager.getFontByName(fontName)
                // An unknown font name falls back to the default annotation font; with no name
                // stored the paint keeps its default typeface.
                if (font != null) {
                    textPaint.typeface = font.typeface
                } else {
                    val defaultFont = PresentationUtils.getDefaultAnnotationFont()
                    textPaint.typeface = defaultFont.typeface
                }
            }
            textPaint.textSize = this.write.getFloat(1002, 0.0f)
            textPaint.isAntiAlias = true
        } else {
            textPaint = paint
        }
        val layout: Layout
        // API 28 and later use DynamicLayout.Builder with fixed left-to-right direction; older
        // versions use StaticLayout; both wrap at a width of at least 1 pixel.
        if (Build.VERSION.SDK_INT >= 28) {
            val text = this.write.getString(3)
            layout = DynamicLayout.Builder.obtain(text ?: "", textPaint, Math.max(1, availableWidth.toInt()))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).setTextDirection(TextDirectionHeuristics.LTR)
                .setLineSpacing(0.0f, 1.0f).setIncludePad(false).setUseLineSpacingFromFallbacks(true)
                .setBreakStrategy(0).setHyphenationFrequency(1).setJustificationMode(0).setEllipsize(null).build()
        } else {
            val text = this.write.getString(3)
            val width = Math.max(1, availableWidth.toInt())
            val alignment = Layout.Alignment.ALIGN_NORMAL
            layout = StaticLayout(text ?: "", textPaint, width, alignment, 1.0f, 0.0f, false)
        }
        // Text height spans from the first line's top to the last line's bottom, and an empty
        // string still yields one line.
        val lineBottom = layout.getLineBottom(layout.lineCount - 1)
        val lineTop = layout.getLineTop(0)
        var maxLineWidth = layout.getLineRight(0) - layout.getLineLeft(0)
        val lineCount = layout.lineCount
        // Width is the widest line, not the wrap width, so short text gives a narrow box.
        for (i in 1 until lineCount) {
            maxLineWidth = Math.max(maxLineWidth, layout.getLineRight(i) - layout.getLineLeft(i))
        }
        val padding = lineWidth * 1.5f * 2.0f
        // Width counts the border twice while height counts it once.
        return Size(
            2.0f * borderWidth + (textInsets.left + textInsets.right + maxLineWidth + padding),
            textInsets.top + textInsets.bottom + (lineBottom - lineTop) + padding + borderWidth
        )
    }

    @JvmStatic
    @Throws(IOException::class)
    fun copyAssetsDirectory(context: Context, assetDirectory: String, targetDirectoryName: String): File {
        // Copies a flat list of asset files into a folder under filesDir and returns that folder;
        // an empty listing is an error.
        val assetNames = context.assets.list(assetDirectory)
        if (assetNames.size == 0) {
            throw FileNotFoundException(String.format("Source assets directory \"%s\" must not be empty.", assetDirectory))
        }
        val targetDirectory = File(context.filesDir, targetDirectoryName)
        targetDirectory.mkdirs()
        // A version file holds one int; it is written when missing or different from 109259.
        val versionFile = File(targetDirectory, "version")
        var version: Int? = null
        if (versionFile.exists()) {
            val file = RandomAccessFile(versionFile, "r")
            version = file.readInt()
            file.close()
        }
        if (version == null || 109259 != version) {
            val file = RandomAccessFile(versionFile, "rw")
            file.writeInt(109259)
            file.close()
            // On first run version becomes 109259, so only missing files are copied; when an older
            // value was read, version keeps it and every file is copied again.
            if (version == null) {
                version = 109259
            }
        }
        // Existing files are only replaced when the previously stored version differs.
        for (assetName in assetNames) {
            // Asset paths are relative, so File(assetDirectory, assetName).path gives the name
            // AssetManager.open expects.
            val assetFile = File(assetDirectory, assetName)
            val targetFile = File(targetDirectory, assetName)
            if (!targetFile.exists() || version != 109259) {
                context.assets.open(assetFile.path).use { input ->
                    FileOutputStream(targetFile).use { output ->
                        copy(input, output)
                    }
                }
            }
        }
        return targetDirectory
    }

    @JvmStatic
    fun toIntegerList(values: IntArray?): List<Int>? {
        if (values == null) {
            return null
        }
        // The list has the same size and order as the array; a null array gives null.
        val list = ArrayList<Int>(values.size)
        for (value in values) {
            list.add(Integer.valueOf(value))
        }
        return list
    }

    @JvmStatic
    fun getTintedDrawable(context: Context, resId: Int, color: Int): Drawable? {
        // Resource id 0 means "no resource" and gives null without a lookup.
        if (resId == 0) {
            return null
        }
        val drawable = ResourceDrawables.getDrawable(context, resId) ?: return null
        // mutate() keeps the tint from spreading to other drawables loaded from the same resource.
        return tintDrawable(drawable.mutate(), color)
    }

    @JvmStatic
    fun tintDrawable(drawable: Drawable?, color: Int): Drawable? {
        // Returns the wrapped drawable, which callers must use in place of the one passed in.
        val wrapped = DrawableTinting.wrap(drawable)
        DrawableTinting.setTint(wrapped, color)
        return wrapped
    }

    @JvmStatic
    fun createColorFilter(grayscale: Boolean, invert: Boolean): ColorFilter? {
        val filter: ColorMatrixColorFilter?
        if (!grayscale && !invert) {
            filter = null
        } else {
            // Both effects together use negated gray weights plus 255 per color row, giving 255
            // minus the gray value; alpha is kept.
            val matrix = if (grayscale && invert)
                ColorMatrix(
                    floatArrayOf(
                        -0.3f, -0.59f, -0.11f, 0.0f, 255.0f,
                        -0.3f, -0.59f, -0.11f, 0.0f, 255.0f,
                        -0.3f, -0.59f, -0.11f, 0.0f, 255.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f
                    )
                )
            else if (invert)
                // Inversion alone maps each color channel c to 255 - c and leaves alpha unchanged.
                ColorMatrix(
                    floatArrayOf(
                        -1.0f, 0.0f, 0.0f, 0.0f, 255.0f,
                        0.0f, -1.0f, 0.0f, 0.0f, 255.0f,
                        0.0f, 0.0f, -1.0f, 0.0f, 255.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f
                    )
                )
            else if (grayscale) getGrayscaleColorMatrix() else ColorMatrix()
            filter = ColorMatrixColorFilter(matrix)
        }
        return filter
    }

    @JvmStatic
    fun getFileNameWithoutExtension(path: String): String {
        val name = File(path).name
        val lastIndexOf = name.lastIndexOf('.')
        // A dot at index 0 is not treated as an extension start, so ".hidden" stays whole;
        // "a.tar.gz" gives "a.tar".
        return if (lastIndexOf > 0) name.substring(0, lastIndexOf) else name
    }

    @JvmStatic
    fun <T> nullToEmpty(list: List<T>?): List<T> {
        // Returns the shared immutable empty list for null, so callers must not add to the result.
        return list ?: Collections.emptyList()
    }

    @JvmStatic
    fun tintBackground(view: View, color: Int) {
        // Replaces the view's background with its tinted wrapper.
        ViewBackgrounds.setBackground(view, tintDrawable(view.background, color))
    }

    @JvmStatic
    fun getNameFromUri(uri: Uri): String? {
        val lastPathSegment = uri.lastPathSegment
        // Null is returned for a missing or empty last path segment and when removing the
        // extension leaves nothing.
        if (lastPathSegment != null && lastPathSegment.length != 0) {
            val name = getFileNameWithoutExtension(lastPathSegment)
            if (name.length != 0) {
                return name
            }
        }
        return null
    }

    @JvmStatic
    fun limitTextureSize(size: Int, requestedSize: Int, bounds: Rect?): Int {
        if (requestedSize != -1 && requestedSize < 30000) {
            return Math.min(size, requestedSize)
        }
        if (bounds != null && Math.max(bounds.width(), bounds.height()) > 2048) {
            return Math.min(4096, size)
        }
        return Math.min(2048, size)
    }

    @JvmStatic
    fun <K, V> unmodifiableMapOf(vararg entries: KeyValue<K, V>): Map<K, V> {
        val map = HashMap<K, V>(entries.size)
        for (entry in entries) {
            map[entry.key] = entry.value
        }
        return Collections.unmodifiableMap(map)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun copy(input: InputStream, output: OutputStream): Long {
        // Copies until end of stream and returns the byte count; neither stream is closed here.
        val buffer = ByteArray(65535)
        var total = 0L
        while (true) {
            val read = input.read(buffer)
            if (read < 0) {
                return total
            }
            output.write(buffer, 0, read)
            total += read.toLong()
        }
    }

    @JvmStatic
    fun <K, V> toHashMap(map: Map<K, V>?): HashMap<K, V>? {
        if (map == null) {
            return null
        }
        if (map is HashMap<K, V>) {
            return map
        }
        return HashMap(map)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun copyDataSource(source: DataSource, output: OutputStream): Long {
        val size = source.getSize()
        var offset = 0L
        while (offset < size) {
            // The last chunk takes only the remaining bytes. Example: size 100000 is copied as
            // 65535 and then 34465 bytes.
            val chunkSize = Math.min(65535L, size - offset).toInt()
            output.write(source.read(chunkSize, offset), 0, chunkSize)
            offset += 65535L
        }
        return size
    }

    @JvmStatic
    fun exceedsTouchSlop(context: Context, startX: Int, startY: Int, endX: Int, endY: Int): Boolean {
        val pow = Math.pow((endY - startY).toDouble(), 2.0)
        return Math.sqrt(Math.pow((endX - startX).toDouble(), 2.0) + pow) > ViewConfiguration.get(context).scaledTouchSlop
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readFully(input: InputStream): ByteArray {
        // Starts with a 100 KB buffer that grows as needed; the input stream is left open.
        val output = ByteArrayOutputStream(102400)
        val buffer = ByteArray(65535)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) {
                return output.toByteArray()
            }
            output.write(buffer, 0, read)
        }
    }

    @JvmStatic
    fun FreeTextAnnotation.getPadding(): Float {
        val borderWidth = this.write.getFloat(101, 1.0f)
        return borderWidth / 2.0f + Math.max(borderWidth, 1.0f) * 1.5f
    }

    /** Like [fitInside], but for rectangles in PDF coordinates where top is greater than bottom. */
    @JvmStatic
    fun fitInsidePdf(rect: RectF, bounds: RectF) {
        val width = rect.width()
        val boundsWidth = bounds.width()
        if (width <= boundsWidth) {
            val left = rect.left
            val boundsLeft = bounds.left
            if (left < boundsLeft) {
                rect.left = boundsLeft
                rect.right += boundsLeft - left
            }
            val right = rect.right
            val boundsRight = bounds.right
            if (right > boundsRight) {
                rect.right = boundsRight
                rect.left -= right - boundsRight
            }
        } else {
            val overflow = (width - boundsWidth) / 2.0f
            rect.left = -overflow
            rect.right = boundsWidth + overflow
        }
        // Same horizontal handling as fitInside; vertically the rect is pushed down from the top
        // edge or up from the bottom edge.
        val top = rect.top
        val bottom = rect.bottom
        val height = top - bottom
        val boundsTop = bounds.top
        val boundsHeight = boundsTop - bounds.bottom
        if (height <= boundsHeight) {
            // A rect sticking out above bounds is moved down so its top meets the bounds top,
            // keeping its height.
            if (top > boundsTop) {
                rect.top = boundsTop
                rect.bottom = bottom - (top - boundsTop)
            }
            val newBottom = rect.bottom
            val boundsBottom = bounds.bottom
            if (newBottom < boundsBottom) {
                rect.bottom = boundsBottom
                rect.top += boundsBottom - newBottom
                return
            }
        } else {
            // A rect taller than bounds is centered around the span 0 to the bounds height.
            // Example: height 120 in bounds height 100 gives top 110 and bottom -10.
            val overflow = (height - boundsHeight) / 2.0f
            rect.top = boundsHeight + overflow
            rect.bottom = -overflow
        }
    }

    @JvmStatic
    fun getTotalPadding(borderWidth: Float, inset: Float): Float {
        // Padding plus inset, counted for both sides. Example: border 2 and inset 5 give (1 + 3 +
        // 5) * 2 = 18.
        return (borderWidth / 2.0f + Math.max(borderWidth, 1.0f) * 1.5f + inset) * 2.0f
    }

    @JvmStatic
    fun getDocumentSourceSize(source: DocumentSourceRef): Long {
        // Without a data provider the size is the file's length, which File.length() reports as 0
        // for a missing file.
        return if (source.dataProvider == null) File(source.fileUri.getPath()).length()
        else source.dataProvider.getSize()
    }

    @JvmStatic
    fun equalsOrBothEmpty(first: String?, second: String?): Boolean {
        // Null and empty strings count as equal to each other; other values compare by content.
        return TextUtils.isEmpty(first) && TextUtils.isEmpty(second) || first != null && first == second
    }

    @JvmStatic
    fun requireActivity(view: View): Activity {
        var context = view.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        throw IllegalStateException("Can't retrieve activity from view context.")
    }

    @JvmStatic
    fun getCenter(rect: RectF): PointF {
        return PointF(rect.centerX(), rect.centerY())
    }

    @JvmStatic
    fun validateTheme(context: Context) {
        val attributes = context.obtainStyledAttributes(ThemeStyleables.WindowTheme.attrs)
        val windowActionBarIndex = ThemeStyleables.WindowTheme.windowActionBar
        var hasColors = true
        // An unset action bar attribute defaults to true, so the theme must turn it off
        // explicitly.
        val hasActionBar = attributes.getBoolean(117, true)
        val hasNoTitle = attributes.getBoolean(ThemeStyleables.WindowTheme.windowNoTitle, false)
        // Both conditions are required: action bar off and no title on.
        if (hasActionBar || !hasNoTitle) {
            throw InvalidThemeException("The theme used by the provided context does not disable the decor window action bar. Please use a theme that sets 'windowActionBar' to false and 'windowNoTitle' to true (e.g. Theme.AppCompat.NoActionBar) or define those values in your custom theme and apply it to the context.")
        }
        if (attributes.hasValue(ThemeStyleables.WindowTheme.colorPrimary)) {
            val colorPrimaryDarkIndex = ThemeStyleables.WindowTheme.colorPrimaryDark
            if (attributes.hasValue(58)) {
                val colorAccentIndex = ThemeStyleables.WindowTheme.colorAccent
                if (!attributes.hasValue(50)) {
                    hasColors = false
                }
            } else {
                hasColors = false
            }
        } else {
            hasColors = false
        }
        if (!hasColors) {
            throw InvalidThemeException("The theme used by the provided context does not specify values for theme color attributes. Please use a Theme.AppCompat.NoActionBar theme and define your colors for the colorPrimary, colorPrimaryDark, and colorAccent attributes.")
        }
        attributes.recycle()
    }

    /** Dispatches [event] to [view] after translating it into the view's coordinate space. */
    @JvmStatic
    fun dispatchTouchToChild(view: View, event: MotionEvent): Boolean {
        if (view.parent != null) {
            // Action 0 is ACTION_DOWN; from the start of a gesture the parent is asked not to
            // intercept the rest of it.
            if (event.actionMasked == 0) {
                view.parent.requestDisallowInterceptTouchEvent(true)
            }
            // The event is shifted into the child's coordinates by the child's position in the
            // parent.
            val offsetX = (-view.left).toFloat()
            val offsetY = (-view.top).toFloat()
            event.offsetLocation(offsetX, offsetY)
            val dispatched = view.dispatchTouchEvent(event)
            // The offset is undone so the caller's event is unchanged after dispatch.
            event.offsetLocation(-offsetX, -offsetY)
            return dispatched
        }
        // A detached view receives nothing, and false is returned.
        return false
    }

    @JvmStatic
    fun rectFromCenter(centerX: Float, centerY: Float, width: Float, height: Float): RectF {
        val halfWidth = width / 2.0f
        val halfHeight = height / 2.0f
        // Top is above bottom, matching the PDF rects used here. Example: center (10, 10) with
        // size 4x2 gives left 8, top 11, right 12, bottom 9.
        return RectF(centerX - halfWidth, centerY + halfHeight, centerX + halfWidth, centerY - halfHeight)
    }

    @JvmStatic
    fun transformPath(source: Path, target: Path, matrix: Matrix) {
        // Copies source into target first, so target is overwritten and source is never changed.
        target.set(source)
        target.transform(matrix)
    }
}
