/*
 * Collects stateless helpers used across the framework. They cover argument and state checks,
 * theme and TypedArray color lookups, fragment add and remove on the main thread, enum and
 * bit-field conversions, and geometry math on RectF, PointF, Size and Path. The object holds no
 * fields, so the helpers share no state. The ones with side effects act only on what they are
 * given: the byte array, the disposable, the fragment manager, the out path, or the thread's
 * StrictMode policy. Several build on each other: the getColor overloads fall back to
 * resolveThemeColor, createRoundedRectPath clamps its radii with clamp, formatMessageWithStack
 * formats through the locale-aware String.format extension, and removeFragmentByTag delegates to
 * removeFragment. encodeRect and toRectF use one shared mapping of x, y, z, w to left, bottom,
 * right, top.
 */
package com.pspdfkit.framework

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.StrictMode
import android.util.Log
import android.util.TypedValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.pspdfkit.exceptions.MissingDependencyException
import com.pspdfkit.framework.jni.NativeX509Certificate
import com.pspdfkit.framework.jni.NativeX509ParseOptions
import com.pspdfkit.utils.Size
import java.io.Closeable
import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.EnumSet
import java.util.Locale
import java.util.Objects
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import o.ColorResolver
import o.JacksonInject
import o.findDeserializationType
import o.findEnumValue
import o.pattern
import o.setMinHeight
import okhttp3.HttpUrl
import org.json.JSONArray

object CommonUtils {
    /**
     * Returns the largest value found by a linear scan. With no arguments the result is
     * -Float.MAX_VALUE, and a NaN entry never wins because every comparison with NaN is false.
     */
    @JvmStatic
    fun max(vararg values: Float): Float {
        var maxValue = -Float.MAX_VALUE
        for (value in values) {
            if (value > maxValue) {
                maxValue = value
            }
        }
        return maxValue
    }

    /**
     * Mirror of max: empty input yields Float.MAX_VALUE. For example, min(3f, -1f, 2f) returns
     * -1f.
     */
    @JvmStatic
    fun min(vararg values: Float): Float {
        var minValue = Float.MAX_VALUE
        for (value in values) {
            if (value < minValue) {
                minValue = value
            }
        }
        return minValue
    }

    /**
     * Swaps each adjacent byte pair in place, so [1,2,3,4,5] becomes [2,1,4,3,5]. Because n is
     * size minus one, an odd trailing byte stays put and an empty array runs no iterations.
     */
    @JvmStatic
    fun swapBytePairs(byteArray: ByteArray) {
        var i = 0
        val n = byteArray.size - 1
        while (i < n) {
            val temp = byteArray[i]
            byteArray[i] = byteArray[i + 1]
            byteArray[i + 1] = temp
            i += 2
        }
    }

    /**
     * Throws NullPointerException carrying message when obj is null, unlike checkNotNull, which
     * throws IllegalArgumentException.
     */
    @JvmStatic
    fun requireNotNull(obj: Any?, message: String?) {
        Objects.requireNonNull(obj, message)
    }

    @JvmStatic
    fun checkNotNull(
        value: Any?,
        argumentName: String?,
    ) {
        checkNotNullWithMessage(value, argumentName, null)
    }

    /**
     * Builds "Argument 'x' may not be null." and, when catName is non-null, appends it after a
     * space. For example, null, "uri", "Pass a file uri." gives "Argument 'uri' may not be null.
     * Pass a file uri."
     */
    @JvmStatic
    fun checkNotNullWithMessage(
        value: Any?,
        argumentName: String?,
        catName: String?,
    ) {
        if (value == null) {
            var message = "Argument '$argumentName' may not be null."
            if (catName != null) {
                message = "$message $catName"
            }
            throw IllegalArgumentException(message)
        }
    }

    /**
     * Null and empty collections both fail. A non-empty collection passes without its elements
     * being inspected; checkNoNullElements does that.
     */
    @JvmStatic
    fun checkNotEmpty(
        collection: Collection<*>?,
        message: String?,
    ) {
        if (collection.isNullOrEmpty()) {
            throw IllegalArgumentException(message)
        }
    }

    @JvmStatic
    fun checkNotEmpty(
        collection: Array<Any>?,
        message: String?,
    ) {
        if (collection == null || collection.isEmpty()) {
            throw IllegalArgumentException(message)
        }
    }

    /**
     * Scans every element and fails on the first null. An empty collection passes.
     */
    @JvmStatic
    fun checkNoNullElements(
        list: Collection<Any?>,
        message: String?,
    ) {
        for (element in list) {
            if (element == null) {
                throw IllegalArgumentException(message)
            }
        }
    }

    /**
     * Always returns null, so a caller can write field = disposeQuietly(field) to dispose and
     * clear a reference in one step.
     */
    @JvmStatic
    fun disposeQuietly(disposable: findDeserializationType?): findDeserializationType? = disposeAndRun(disposable)

    /**
     * additionalAction runs only when this call actually disposes, so it is skipped for a null or
     * already disposed argument. The result is null in every case.
     */
    @JvmStatic
    fun disposeAndRun(
        disposable: findDeserializationType?,
        additionalAction: findEnumValue? = null,
    ): findDeserializationType? {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
            additionalAction?.run()
        }
        return null
    }

    /**
     * Reports a broken state with IllegalStateException, whereas the argument checks above throw
     * IllegalArgumentException.
     */
    @JvmStatic
    fun checkState(condition: Boolean, message: String?) {
        if (!condition) {
            throw IllegalStateException(message)
        }
    }

    /**
     * Maps a nullable enum to its ordinal as a Short, using defaultValue's ordinal when enumValue
     * is null.
     */
    @JvmStatic
    fun <T : Enum<T>> enumOrdinalOrDefault(
        enumValue: T?,
        defaultValue: T,
    ): Short {
        return (enumValue?.ordinal ?: defaultValue.ordinal).toShort()
    }

    /**
     * Returns null without touching fbWriter when integer is null. Otherwise it makes the a(4, 4)
     * and d calls on fbWriter and returns the Int that c() yields as the offset.
     */
    @JvmStatic
    fun encodeInteger(
        integer: Int?,
        fbWriter: lh,
    ): Int? {
        var offset: Int? = null
        if (integer != null) {
            val longValue = integer.toLong()
            fbWriter.a(4, 4)
            fbWriter.d(longValue.toInt())
            offset = fbWriter.c()
        }
        return offset
    }

    /**
     * Writes the four edges in the order top, right, bottom, left after a(4, 16). The locals x, y,
     * z, w hold left, bottom, right, top, the same mapping toRectF reads back. A null rect returns
     * null and writes nothing.
     */
    @JvmStatic
    fun encodeRect(
        rect: RectF?,
        fbWriter: lh,
    ): Int? {
        var offset: Int? = null
        if (rect != null) {
            val x = rect.left
            val y = rect.bottom
            val z = rect.right
            val w = rect.top
            fbWriter.a(4, 16)
            fbWriter.a(w)
            fbWriter.a(z)
            fbWriter.a(y)
            fbWriter.a(x)
            offset = fbWriter.c()
        }
        return offset
    }

    /**
     * Must run on the main thread. When the fragment is already added it does nothing and returns
     * false. Otherwise it adds the fragment under fragmentTag, finishes with write() when async or
     * AudioAttributesCompatParcelizer() otherwise, and returns true.
     */
    @JvmStatic
    fun addFragment(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        fragmentTag: String,
        async: Boolean,
    ): Boolean {
        var updated = false
        ThreadUtils.checkMainThread("addFragment() may only be called from the main thread.")
        if (!fragment.isAdded) {
            val fragmentTransaction = setMinHeight(fragmentManager)
            fragmentTransaction.IconCompatParcelizer(0, fragment, fragmentTag, 1)
            if (async) {
                fragmentTransaction.write()
            } else {
                fragmentTransaction.AudioAttributesCompatParcelizer()
            }
            updated = true
        }
        return updated
    }

    /**
     * Same checks and add step as addFragment. It differs only in finishing the transaction with
     * RemoteActionCompatParcelizer() when async and read() otherwise, the same pair removeFragment
     * uses.
     */
    @JvmStatic
    fun commitFragmentAdd(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        fragmentTag: String,
        async: Boolean,
    ): Boolean {
        var updated = false
        ThreadUtils.checkMainThread("addFragment() may only be called from the main thread.")
        if (!fragment.isAdded) {
            val fragmentTransaction = setMinHeight(fragmentManager)
            fragmentTransaction.IconCompatParcelizer(0, fragment, fragmentTag, 1)
            if (async) {
                fragmentTransaction.RemoteActionCompatParcelizer()
            } else {
                fragmentTransaction.read()
            }
            updated = true
        }
        return updated
    }

    /**
     * Looks the fragment up by tag and delegates to removeFragment. Returns false when no fragment
     * carries that tag.
     */
    @JvmStatic
    fun removeFragmentByTag(
        fragmentManager: FragmentManager,
        fragmentTag: String,
        async: Boolean,
    ): Boolean {
        ThreadUtils.checkMainThread("removeFragment() may only be called from the main thread.")
        val toRemove = fragmentManager.findFragmentByTag(fragmentTag)
        if (toRemove != null) {
            removeFragment(fragmentManager, toRemove, async)
            return true
        }
        return false
    }

    /**
     * Unlike addFragment there is no isAdded check, so the removal transaction is always issued
     * and the result is always true.
     */
    @JvmStatic
    fun removeFragment(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        async: Boolean,
    ): Boolean {
        ThreadUtils.checkMainThread("removeFragment() may only be called from the main thread.")
        val removeTransaction = setMinHeight(fragmentManager).IconCompatParcelizer(fragment)
        if (async) {
            removeTransaction.RemoteActionCompatParcelizer()
        } else {
            removeTransaction.read()
        }
        return true
    }

    /**
     * resolveAttribute follows references because its third argument is true. When the attribute
     * resolves, its data is returned as the color; otherwise defaultColorRes is resolved as a
     * color resource through ColorResolver.
     */
    @JvmStatic
    fun resolveThemeColor(
        context: Context,
        attrId: Int,
        defaultColorRes: Int,
    ): Int {
        val typedValue = TypedValue()
        return if (context.theme.resolveAttribute(attrId, typedValue, true)) {
            typedValue.data
        } else {
            ColorResolver.resolveColor(context, defaultColorRes)
        }
    }

    /**
     * There is no fallback: if the attribute does not resolve, the fresh TypedValue's data of 0 is
     * returned.
     */
    @JvmStatic
    fun resolveThemeAttribute(
        context: Context,
        attributeId: Int,
    ): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attributeId, typedValue, true)
        return typedValue.data
    }

    /**
     * Reads the single attribute at index 0 and returns its resource id, or defaultResId if it has
     * none. recycle() hands the TypedArray back to the system and must come after the read.
     */
    @JvmStatic
    fun getThemeResourceId(
        context: Context,
        attrId: Int,
        defaultResId: Int,
    ): Int {
        val colorAttributes = context.theme.obtainStyledAttributes(intArrayOf(attrId))
        val themeResId = colorAttributes.getResourceId(0, defaultResId)
        colorAttributes.recycle()
        return themeResId
    }

    /**
     * Lookup order: first an explicit color-like value at index, then the theme attribute
     * themeAttr, then the color resource defaultValue, the last two handled by resolveThemeColor.
     */
    @JvmStatic
    fun TypedArray.getColor(
        context: Context,
        index: Int,
        themeAttr: Int,
        defaultValue: Int,
    ): Int {
        return if (hasValue(index) && isColorType(index)) {
            getColor(index, 0)
        } else {
            resolveThemeColor(context, themeAttr, defaultValue)
        }
    }

    /**
     * Two-level variant: the explicit value at index, otherwise defaultValue as a color resource,
     * with no theme lookup.
     */
    @JvmStatic
    fun TypedArray.getColor(
        context: Context,
        index: Int,
        defaultValue: Int,
    ): Int {
        return if (hasValue(index) && isColorType(index)) {
            getColor(index, 0)
        } else {
            ColorResolver.resolveColor(context, defaultValue)
        }
    }

    /**
     * Accepts null-typed values, every integer type (which includes the color int types) and
     * strings. Any other type, such as a dimension or a float, makes the getColor overloads fall
     * back. Returns false when getValue finds nothing at index.
     */
    @JvmStatic
    fun TypedArray.isColorType(index: Int): Boolean {
        val typedValue = TypedValue()
        return if (getValue(index, typedValue)) {
            typedValue.type == TypedValue.TYPE_NULL ||
                    typedValue.type in TypedValue.TYPE_FIRST_INT..TypedValue.TYPE_LAST_INT ||
                    typedValue.type == TypedValue.TYPE_STRING // Might be XML color.
        } else {
            false
        }
    }

    /**
     * Uses the platform colorBackground theme attribute, with a fixed color resource id as the
     * fallback.
     */
    @JvmStatic
    fun getDefaultBackgroundColor(context: Context): Int {
        return resolveThemeColor(context, android.R.attr.colorBackground, 2131099951)
    }

    /**
     * A null argument is ignored, and any Throwable from close() is swallowed so this call itself
     * does not throw.
     */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        closeable?.let {
            try {
                closeable.close()
            } catch (exception: Throwable) {
                // Ignore errors.
            }
        }
    }

    /**
     * Runs [action] while disk reads are permitted by the thread's StrictMode policy, then restores the previous policy.
     */
    @JvmStatic
    fun <T> allowThreadDiskReads(action: () -> T): T {
        // allowThreadDiskReads returns the previous policy, which must be kept here so
        // setThreadPolicy can restore it after action runs. The action's result is passed through
        // unchanged.
        val policy = StrictMode.allowThreadDiskReads()
        val result = action()
        StrictMode.setThreadPolicy(policy)
        return result
    }

    /**
     * With a message, arguments are applied only when some are given, so a lone message containing
     * % is left unformatted. The stack trace is then appended on a new line. Without a message the
     * stack trace alone is returned. For example, "Page %d failed", [3] and an exception give
     * "Page 3 failed" followed by a newline and the trace.
     */
    @JvmStatic
    fun formatMessageWithStack(
        throwable: Throwable?,
        message: String?,
        arguments: Array<Any?>,
    ): String? {
        var text: String?
        if (message != null) {
            text = message
            if (arguments.isNotEmpty()) text = text.format(*arguments)
            if (throwable != null) text = "$text\n${Log.getStackTraceString(throwable)}"
        } else {
            text = Log.getStackTraceString(throwable)
        }
        return text
    }

    /**
     * Uses an absolute tolerance of 1e-8, so 1.0f and 1.0f are equal while 1.0f and 1.0001f are
     * not.
     */
    @JvmStatic
    fun floatsEqual(
        first: Float,
        second: Float,
    ): Boolean = Math.abs(first - second) < 1e-8.toFloat()

    /**
     * Null input gives null rather than an empty array. Each element is put as-is, in list order.
     */
    @JvmStatic
    fun toJsonArray(collection: List<*>?): JSONArray? {
        collection ?: return null
        return JSONArray().apply {
            collection.forEach { put(it) }
        }
    }

    /**
     * Formats with Locale.getDefault(), so output follows the device locale; for example, "%.1f"
     * of 1.5 may render with a comma separator.
     */
    @JvmStatic
    fun String.format(vararg arguments: Any?): String = String.format(Locale.getDefault(), this, *arguments)

    /**
     * Clamps the provided [value] to the distance within the given range.
     */
    @JvmStatic
    fun clamp(
        value: Int,
        min: Int,
        max: Int,
    ): Int = Math.max(min, Math.min(value, max))

    /**
     * The upper bound is applied first and the lower bound second, as in the Int overload, so when
     * min exceeds max the result is min. For example, clamp(12f, 0f, 10f) is 10f.
     */
    @JvmStatic
    fun clamp(
        value: Float,
        min: Float,
        max: Float,
    ): Float = Math.max(min, Math.min(value, max))

    /**
     * Passes the certificate's DER encoding to native code. processCAs decides whether
     * ALLOWCACERTIFICATES is in the parse options; otherwise an empty option set is used. A null
     * native result becomes CertificateEncodingException, which certificate.encoded may also
     * throw.
     */
    @JvmStatic
    @Throws(CertificateEncodingException::class)
    fun toNativeCertificate(
        certificate: X509Certificate,
        processCAs: Boolean,
    ): NativeX509Certificate =
        NativeX509Certificate.createFromRawCertificate(
            certificate.encoded,
            if (processCAs) EnumSet.of(NativeX509ParseOptions.ALLOWCACERTIFICATES) else EnumSet.noneOf(
                NativeX509ParseOptions::class.java,
            ),
        )
            ?: throw CertificateEncodingException("Couldn't convert certificate!")

    /**
     * Converts passed String url to base url.
     */
    @JvmStatic
    fun toBaseUrl(url: String): String {
        // HttpUrl.parse yields null for strings that are not http or https URLs, and that null is
        // turned into IllegalArgumentException.
        val baseUrl =
            HttpUrl.parse(url)
                ?: throw java.lang.IllegalArgumentException("Server url is not a valid HTTP/HTTPS url: $url")
        // Rebuilds the URL from scheme, host and port only, so path, query, fragment and
        // credentials are dropped. For example, an https address on port 8443 with path
        // /api/v1?x=1 keeps only https, the host and 8443.
        return HttpUrl.Builder()
            .scheme(baseUrl.scheme())
            .host(baseUrl.host())
            .port(baseUrl.port())
            .toString()
    }

    /**
     * Uses the same mapping as encodeRect: x is left, w is top, z is right and y is bottom. A null
     * table gives null.
     */
    @JvmStatic
    fun toRectF(rectTable: FloatQuadTable?): RectF? {
        return rectTable?.let {
            RectF(
                rectTable.x,
                rectTable.w,
                rectTable.z,
                rectTable.y,
            )
        }
    }

    /**
     * A null number or a null value yields null; otherwise the value is converted with toInt().
     */
    @JvmStatic
    fun toNullableInt(number: NumericValue?): Int? {
        return number?.value?.toInt()
    }

    /**
     * Creates uri based sources from [uris] and corresponding lists of names and descriptions.
     */
    @JvmStatic
    fun createUriSources(
        uris: List<Uri>,
        names: List<String?>?,
        descriptions: List<String?>?,
    ): List<JacksonInject> {
        // Names and descriptions are paired with uris by index through UiUtils.getItemOrNull. The
        // output therefore always has one source per uri, and uris alone decides the count.
        val sources = ArrayList<JacksonInject>(uris.size)

        val count = uris.size
        for (i in 0 until count) {
            val name = UiUtils.getItemOrNull(names, i)
            val description = UiUtils.getItemOrNull(descriptions, i)
            sources.add(JacksonInject(uris[i], name, description))
        }

        return sources
    }

    /**
     * Creates data provider based sources from [sources] and corresponding lists of names and descriptions.
     */
    @JvmStatic
    fun createDataProviderSources(
        sources: List<pattern>,
        names: List<String?>?,
        descriptions: List<String?>?,
    ): List<JacksonInject> {
        // Same index pairing as createUriSources: one source per data provider, with the name and
        // description taken from the same position.
        val documentSources = ArrayList<JacksonInject>(sources.size)

        val count = sources.size
        for (i in 0 until count) {
            val name = UiUtils.getItemOrNull(names, i)
            val description = UiUtils.getItemOrNull(descriptions, i)
            documentSources.add(JacksonInject(sources[i], name, description))
        }

        return documentSources
    }

    /**
     * The uri takes precedence. Its file name from UiUtils.getFileNameFromUri is returned when it
     * is set, the data provider's title is used only when the uri is null, and null is returned
     * when neither is set.
     */
    @JvmStatic
    fun JacksonInject.getTitle(): String? {
        val uri = AudioAttributesCompatParcelizer
        val dataProvider = read
        return if (uri != null) {
            UiUtils.getFileNameFromUri(uri)
        } else if (dataProvider != null) {
            dataProvider.title
        } else {
            null
        }
    }

    /**
     * Checks if value [a] is within the range from [start] to [end].
     *
     * @param a the value to check.
     * @param start range start boundary
     * @param end range end boundary
     * @param includeEnd indicates if the range boundaries are inclusive or exclusive
     */
    @JvmStatic
    fun isInRange(a: Float, start: Float, end: Float, includeEnd: Boolean): Boolean {
        // For example, a = 5 with start 0 and end 5 is in range only when includeEnd is true. The
        // bounds are not reordered, so when start exceeds end no value matches.
        return if (includeEnd) a >= start && a <= end else a > start && a < end
    }

    /**
     * Calculates the point of intersection for the two lines.
     *
     * @param a0x the first line segment's starting point's X coordinate.
     * @param a0y the first line segment's starting point's Y coordinate.
     * @param a1x the first line segment's ending point's X coordinate.
     * @param a1y the first line segment's ending point's Y coordinate.
     * @param b0x the second line segment's starting point's X coordinate.
     * @param b0y the second line segment's starting point's Y coordinate.
     * @param b1x the second line segment's ending point's X coordinate.
     * @param b1y the second line segment's ending point's Y coordinate.
     * @return the point of intersection for the two lines.
     */
    @JvmStatic
    fun lineIntersection(
        a0x: Float,
        a0y: Float,
        a1x: Float,
        a1y: Float,
        b0x: Float,
        b0y: Float,
        b1x: Float,
        b1y: Float,
    ): PointF {
        // Works on the infinite lines through the given points, not on the segments, so the result
        // may lie outside both segments. The divisor is the determinant of the two direction
        // vectors; for parallel lines it is zero and the coordinates come out infinite or NaN.
        val intersection = PointF()
        val divisor = (a0x - a1x) * (b0y - b1y) - (a0y - a1y) * (b0x - b1x)
        // a and b are the cross products of each line's two endpoints, as used in the determinant
        // formula. For example, lines (0,0)-(2,2) and (0,2)-(2,0) give divisor -8, a = 0, b = -4
        // and both numerators -8, so the intersection is (1, 1).
        val a = a0x * a1y - a0y * a1x
        val b = b0x * b1y - b0y * b1x
        val xNumerator = a * (b0x - b1x) - b * (a0x - a1x)
        val yNumerator = a * (b0y - b1y) - b * (a0y - a1y)
        intersection.x = xNumerator / divisor
        intersection.y = yNumerator / divisor
        return intersection
    }

    /**
     * Calculates whether the input <var>pageIndex</var> is located on same <var>spread</var> side.
     */
    @JvmStatic
    fun isPageInSpread(pageIndex: Int, doublePageMode: Boolean, pageCount: Int): Boolean {
        // True for page 0 in double page mode, for a single-page document, or for the last page
        // when its index is odd in double page mode or even otherwise. For example, with pageCount
        // 6 in double mode index 5 is true, and with pageCount 5 in single mode index 4 is true.
        return pageIndex == 0 && doublePageMode ||
            pageIndex == 0 && pageCount == 1 ||
            pageIndex == pageCount - 1 && pageIndex % 2 == (if (doublePageMode) 1 else 0)
    }

    /**
     * Calculates whether the input <var>pageIndex</var> is located on same <var>spread</var> side.
     */
    @JvmStatic
    fun isPageInSpread(
        pageIndex: Int,
        firstOnRight: Boolean,
    ): Boolean {
        // Equivalent to matchesParity with oddParity false.
        return matchesParity(pageIndex, firstOnRight, false)
    }

    /**
     * Calculates whether the input <var>pageIndex</var> has an odd/even position index for given mode.
     */
    @JvmStatic
    fun matchesParity(
        pageIndex: Int,
        firstOnRight: Boolean,
        oddParity: Boolean,
    ): Boolean {
        // Index 0 always matches. Otherwise firstOnRight selects odd indices and its absence
        // selects even ones. For example, index 3 with firstOnRight true matches, and setting
        // oddParity flips that result to false.
        val parity = pageIndex % 2 == (if (firstOnRight) 1 else 0) || pageIndex == 0
        return if (oddParity) !parity else parity
    }

    /**
     * Determines the list of corner points in clock-wise order
     * for a given [boxSize] rotated counter- clock-wise by [degrees].
     */
    @JvmStatic
    fun getRotatedCornerPoints(
        boxSize: Size,
        degrees: Float,
    ): List<PointF> {
        // Convert to radians.
        val radians = Math.toRadians(degrees.toDouble())
        // Calculate half of the diagonal length.
        val a = boxSize.width / 2.0
        val b = boxSize.height / 2.0
        val r = Math.sqrt(a.pow(2) + b.pow(2))
        // Calculate angle spanning the diagonal.
        val d = Math.atan2(b, a)

        // Corners are relative to the box center. A sits at angle radians - π + d, B at radians -
        // d, and the other two corners are their reflections through the center. For a 4 by 2 box
        // at 0 degrees, a = 2 and b = 1, giving (-2, -1), (2, -1), (2, 1) and (-2, 1).
        val xA = (r * cos(radians - Math.PI + d)).toFloat()
        val yA = (r * sin(radians - Math.PI + d)).toFloat()
        val xB = (r * cos(radians - d)).toFloat()
        val yB = (r * sin(radians - d)).toFloat()

        val points = mutableListOf<PointF>()
        points.add(PointF(xA, yA))
        points.add(PointF(xB, yB))
        points.add(PointF(-xA, -yA))
        points.add(PointF(-xB, -yB))
        return points
    }

    /**
     * Calculates a size of a bounding box for width and height rotated counter-clockwise by degrees.
     */
    @JvmStatic
    fun getRotatedSize(
        size: Size,
        degrees: Float,
    ): Size {
        // Each side contributes its projections onto both axes, and absolute values keep the
        // extents non-negative for any angle. A 4 by 2 size at 90 degrees gives 2 by 4; at 45
        // degrees both extents become (4 + 2) × 0.7071 ≈ 4.24.
        val radians = Math.toRadians(degrees.toDouble())
        val a = size.width
        val b = size.height
        val w = Math.abs(a * cos(radians)) + Math.abs(b * sin(radians))
        val h = Math.abs(a * sin(radians)) + Math.abs(b * cos(radians))
        return Size(w.toFloat(), h.toFloat())
    }

    /**
     * A rect counts as valid only when left < right and bottom < top, so y grows upward here;
     * invalid rects after the first are skipped. The first rect is copied, so the inputs are never
     * changed. If every rect is invalid, the copy of the first is returned. An empty list throws
     * IllegalArgumentException.
     */
    @JvmStatic
    fun unionRects(rects: List<RectF>): RectF {
        require(rects.isNotEmpty()) { "List of rects may not be empty." }

        // Grab initial rect.
        val total = RectF(rects[0])
        for (i in 1 until rects.size) {
            val rect = rects[i]
            // Do not include invalid rects:
            if (rect.left < rect.right && rect.bottom < rect.top) {
                // If the initial rectangle is invalid take the next one as the starting rect.
                if (total.left < total.right && total.bottom < total.top) {
                    total.left = Math.min(total.left, rect.left)
                    total.top = Math.max(total.top, rect.top)
                    total.right = Math.max(total.right, rect.right)
                    total.bottom = Math.min(total.bottom, rect.bottom)
                } else {
                    total.set(rect)
                }
            }
        }
        return total
    }

    /**
     * Returns a deep copy of [rects].
     */
    @JvmStatic
    fun copyRects(rects: List<RectF>): List<RectF> {
        // Each RectF is copied, so mutating the result never touches the originals. An empty list
        // yields an empty list.
        val copy = ArrayList<RectF>(rects.size)
        for (rect in rects) {
            copy.add(RectF(rect))
        }
        return copy
    }

    /**
     * Calculates the squared distance between two points.
     */
    @JvmStatic
    fun squaredDistance(
        a: Float,
        b: Float,
        x: Float,
        y: Float,
    ): Float {
        // The first point is (a, b) and the second is (x, y). The axis names inside are swapped,
        // but the sum is symmetric, so the result is unaffected. For example, (0, 0) and (3, 4)
        // give 25.
        val distanceX = b - y
        val distanceY = a - x
        return distanceX * distanceX + distanceY * distanceY
    }

    /**
     * Calculates the minimum distance from the given point to a rectangle.
     */
    @JvmStatic
    fun distanceToRect(
        point: PointF,
        rect: RectF,
    ): Float {
        // Expects top < bottom, as both contains() and the vertical band test rely on it. Inside
        // the rect, the result is the distance to the nearest edge. Left or right of it, the
        // result is the horizontal gap when y lies strictly within the band, and the
        // nearest-corner distance otherwise. Above or below it, the result is the vertical gap.
        // With rect (0, 0, 10, 10): (13, 14) gives 5, (13, 5) gives 3, (5, 12) gives 2, and (2, 7)
        // gives 2.
        val nearestX = Math.min(Math.abs(point.x - rect.left), Math.abs(point.x - rect.right))
        val nearestY = Math.min(Math.abs(point.y - rect.top), Math.abs(point.y - rect.bottom))
        return when {
            rect.contains(point.x, point.y) -> Math.min(nearestX, nearestY)
            point.x > rect.right || point.x < rect.left -> if (point.y > rect.top && point.y < rect.bottom) {
                nearestX
            } else {
                Math.sqrt((nearestX * nearestX + nearestY * nearestY).toDouble()).toFloat()
            }
            else -> nearestY
        }
    }

    /**
     * Checks whether [point] lies inside the polygon described by [polygon].
     */
    @JvmStatic
    fun isPointInPolygon(
        point: PointF,
        polygon: List<PointF>,
    ): Boolean {
        // Quick rejection using the polygon's bounding box.
        var minX = polygon[0].x.toDouble()
        var maxX = polygon[0].x.toDouble()
        var minY = polygon[0].y.toDouble()
        var maxY = polygon[0].y.toDouble()
        // polygon[0] is read before any check, so an empty list throws IndexOutOfBoundsException.
        // Points outside the bounding box return early; points on its edges go on to the ray test.
        for (i in 1 until polygon.size) {
            val vertex = polygon[i]
            minX = Math.min(vertex.x.toDouble(), minX)
            maxX = Math.max(vertex.x.toDouble(), maxX)
            minY = Math.min(vertex.y.toDouble(), minY)
            maxY = Math.max(vertex.y.toDouble(), maxY)
        }
        val pointX = point.x.toDouble()
        if (pointX < minX || pointX > maxX) {
            return false
        }
        val pointY = point.y.toDouble()
        if (pointY < minY || pointY > maxY) {
            return false
        }

        // Even-odd ray casting test.
        var previousIndex = polygon.size - 1
        var inside = false
        for (i in polygon.indices) {
            val current = polygon[i]
            val previous = polygon[previousIndex]
            // An edge counts only when it straddles the horizontal line through the point, which
            // also guarantees previous.y differs from current.y, so the division is never by zero.
            // Each crossing to the right of point.x flips inside. For example, with the unit
            // square and point (0.5, 0.5), only the vertical edges straddle and only the right one
            // lies beyond x, so the result is true.
            if ((current.y > point.y) != (previous.y > point.y)) {
                if (point.x < (point.y - current.y) * (previous.x - current.x) / (previous.y - current.y) + current.x) {
                    inside = !inside
                }
            }
            previousIndex = i
        }
        return inside
    }

    /**
     * Generates a path for a rectangle with rounded corners, using approximation based on cubic bezier curves.
     *
     * @param out an optional existing path to use. If set to null a new path is created and returned as the result.
     */
    @JvmStatic
    fun createRoundedRectPath(
        rect: RectF,
        rx: Float,
        ry: Float,
        out: Path?,
    ): Path {
        val left = rect.left
        val right = rect.right
        val top = rect.top
        val bottom = rect.bottom
        // Radii are clamped between zero and half the width or height, so opposite corners never
        // overlap. For example, a 10 by 4 rect with rx 8 and ry 8 uses 5 and 2.
        val innerRx = clamp(rx, 0f, (right - left) / 2f)
        val innerRy = clamp(ry, 0f, (bottom - top) / 2f)
        // When out is given, the shape is added to it as a new contour and out itself is returned.
        // Nothing already in it is cleared.
        val path = out ?: Path()

        // With both radii zero, a plain four-sided contour is emitted. If only one radius is zero,
        // the cubic branch still runs and its curves degenerate into straight lines.
        if (innerRx == 0f && innerRy == 0f) {
            path.moveTo(left, bottom)
            path.lineTo(left, top)
            path.lineTo(right, top)
            path.lineTo(right, bottom)
            path.close()

            return path
        }

        // vTan and hTan set how far each control point sits from its corner along the edges, so
        // changing the factor changes the roundness of all four corners equally.
        val magicFactor = 0.44771528f
        val vTan = innerRx * magicFactor
        val hTan = innerRy * magicFactor

        // The contour starts just right of the bottom-left corner and visits the bottom-left,
        // top-left, top-right and bottom-right corners in that order. A straight edge joins each
        // curve to the next before the path closes back at the start.
        path.moveTo(left + innerRx, bottom)

        // Bottom left corner.
        path.cubicTo(left + vTan, bottom, left, bottom - hTan, left, bottom - innerRy)

        // Top left corner.
        path.lineTo(left, top + innerRy)
        path.cubicTo(left, top + hTan, left + vTan, top, left + innerRx, top)

        // Top right corner.
        path.lineTo(right - innerRx, top)
        path.cubicTo(right - vTan, top, right, top + hTan, right, top + innerRy)

        // Bottom right corner.
        path.lineTo(right, bottom - innerRy)
        path.cubicTo(right, bottom - hTan, right - vTan, bottom, right - innerRx, bottom)

        path.lineTo(left + innerRx, bottom)
        path.close()

        return path
    }

    @JvmStatic
    @Throws(MissingDependencyException::class)
    fun checkDependency(
        dependency: String,
        dependencyArtifactName: String,
        classname: String,
    ) {
        // Class.forName loads the class by name. A ClassNotFoundException is wrapped as the cause
        // of a MissingDependencyException whose message names dependency and
        // dependencyArtifactName.
        try {
            Class.forName(classname)
        } catch (e: ClassNotFoundException) {
            throw MissingDependencyException(
                String.format(
                    "Missing %s dependency, make sure you have added '%s' to the dependencies in your build.gradle file. " +
                        "You can find the current list of dependencies, and also a tutorial on automated dependency integration in our " +
                        "online guides: https://docs.example/guides/android/current/getting-started/integrating/",
                    dependency,
                    dependencyArtifactName,
                ),
                e,
            )
        }
    }

    /**
     * Null-preserving counterpart of enumOrdinalOrDefault: null yields null instead of a default
     * ordinal.
     */
    @JvmStatic
    fun enumToShort(value: Enum<*>?): Short? {
        return value?.let { value.ordinal.toShort() }
    }

    /**
     * Bit i of bitField selects the constant with ordinal i; for example, bitField 5 (binary 101)
     * over constants A, B, C yields {A, C}. An empty result becomes {defaultFlag} when one is
     * given and null otherwise, so a non-null result is never empty.
     */
    @JvmStatic
    fun <T : Enum<T>> enumSetFromBits(
        bitField: Long,
        enumClass: Class<T>,
        defaultFlag: T?,
    ): EnumSet<T>? {
        val enumSet = EnumSet.noneOf(enumClass)

        for (i in 0 until enumClass.enumConstants.size) {
            val flag = 1 shl i
            if (bitField and flag.toLong() != 0L) {
                enumSet.add(enumClass.enumConstants[i])
            }
        }

        return if (defaultFlag != null && enumSet.isEmpty()) {
            enumSet.add(defaultFlag)
            enumSet
        } else {
            val isEmpty = enumSet.isEmpty()
            if (isEmpty) null else enumSet
        }
    }
}
