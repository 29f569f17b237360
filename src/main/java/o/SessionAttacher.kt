/*
 * Connects camera capture-session setup to futures, and its nested companions carry a set of
 * unrelated static helpers. SessionAttacher and StreamingFutureResolver are
 * CallbackToFutureAdapter resolvers: the first passes the completer to
 * SessionController.openSession, the second stores it on a CaptureSession. SurfaceValidator and
 * SessionStarter are SessionFunction steps: one checks a resolved surface list, the other starts a
 * session. PendingCleanup, ControllerTask and SessionCloser are Runnables that tear down
 * controller or session state. The companions add error dialogs and toasts, EXIF-aware bitmap
 * loading, image saving, device ids, view styling and navigation bundles. Every nested class keeps
 * its inputs in lateinit fields, so an instance made with a no-argument constructor throws
 * UninitializedPropertyAccessException when used.
 */
package o

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraDevice
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.camera.core.impl.DeferrableSurface
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.FragmentManager
import com.google.android.gms.common.util.IOUtils
import com.prirero.android.dialogs.ErrorDialog
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.exception.BitmapDecoderException
import com.prirero.android.utils.RenderValues
import com.tevapharm.tevameetings.R
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Objects
import java.util.UUID

/**
 * Resolver that gives its completer, together with the stored surfaces, surface set and callback,
 * to controller.openSession; the Void future finishes only when something completes that
 * completer.
 */
class SessionAttacher : CallbackToFutureAdapter.Resolver<Void> {
    lateinit var controller: SessionController
    lateinit var surfaces: List<DeferrableSurface>
    lateinit var surfaceSet: SurfaceSet
    lateinit var callback: SessionCallback

    constructor(
        controller: SessionController,
        surfaces: List<DeferrableSurface>,
        surfaceSet: SurfaceSet,
        callback: SessionCallback
    ) {
        this.controller = controller
        this.surfaces = surfaces
        this.surfaceSet = surfaceSet
        this.callback = callback
    }

    /**
     * CallbackToFutureAdapter calls this once when the future is built. Whatever openSession
     * returns becomes the future's debug tag, and an exception thrown here fails the future.
     */
    @Throws(Exception::class)
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Void>): Any? {
        return controller.openSession(surfaces, surfaceSet, callback, completer)
    }

    /**
     * Leaves all four lateinit fields unset, so attachCompleter on such an instance throws before
     * it reaches the controller.
     */
    constructor()

    /**
     * Runnable that detaches a controller from the shared registry and then finishes its pending
     * session.
     */
    class PendingCleanup : Runnable {
        lateinit var controller: SessionController
        lateinit var pending: PendingSession

        constructor(controller: SessionController, pending: PendingSession) {
            this.controller = controller
            this.pending = pending
        }

        override fun run() {
            val controller = controller
            val pending = pending
            val registry = controller.registry
            // Both removals happen under registry.lock, so code that also locks on it never sees
            // the controller in one list but not the other; a remove is a no-op if the controller
            // is absent.
            synchronized(registry.lock) {
                registry.pendingControllers.remove(controller)
                registry.activeControllers.remove(controller)
            }
            // These calls run after the lock is released, so neither holds registry.lock, and
            // completePending always precedes finish for the same pending session.
            controller.completePending(pending)
            controller.finisher.finish(pending)
        }

        private constructor()

        companion object {
            // Builds "<translated message> (<translated general.error> <code>)." and shows it in a
            // new ErrorDialog under the given tag; for code 42 the text ends in " 42).".
            @JvmStatic
            fun showErrorDialog(fm: FragmentManager, code: Int, message: String?, tag: String?) {
                val msg = (Localization.current().translate(message) + " (" +
                        Localization.current().translate("general.error") + " " + code + ").")
                ErrorDialog().showSelf(fm, tag, msg)
            }

            // May be called off the main thread because the toast is posted to the main looper;
            // the text is "<translated message> (<code>)", for example ending in " (7)" for code
            // 7.
            @JvmStatic
            fun showToast(code: Int, message: String?) {
                val context = AppContext.instance.context().applicationContext
                val msg = (Localization.current().translate(message) + " (" + code + ")")
                Handler(Looper.getMainLooper()).post(MessageToast(context, msg))
            }
        }
    }

    /**
     * SessionFunction that turns a list of resolved surfaces into a future, failing when any
     * surface is missing or when none were given.
     */
    class SurfaceValidator : SessionFunction {
        lateinit var controller: SessionController
        lateinit var surfaces: List<DeferrableSurface>

        constructor(controller: SessionController, surfaces: List<DeferrableSurface>) {
            this.controller = controller
            this.surfaces = surfaces
        }

        override fun transform(input: Any?): SessionFuture {
            // The input must be a List, or the cast throws ClassCastException; its positions are
            // matched to the surfaces field by index.
            val writes = input as List<*>
            if (writes.contains(null)) {
                // A null marks a surface that could not be resolved, and only the first null is
                // reported: for [s0, null, null] the exception names surfaces[1].
                val kills = surfaces[writes.indexOf(null)]
                return SessionFutures.failed(DeferrableSurface.SurfaceClosedException("Surface closed", kills))
            }
            // An empty list holds no null, so it always reaches this check and fails with
            // IllegalArgumentException; any other list passes through unchanged.
            return if (writes.isEmpty()) {
                SessionFutures.failed(IllegalArgumentException("Unable to open capture session without surfaces"))
            } else SessionFutures.immediate(writes)
        }

        constructor()

        companion object {
            /**
             * Decodes the image behind the URI, rotates it by its stored orientation and scales it.
             *
             * @return Bitmap of requested image
             * @throws BitmapDecoderException if the image could not be decoded
             */
            @JvmStatic
            @Throws(BitmapDecoderException::class)
            fun loadBitmap(
                ctx: ContentResolver,
                imageUri: Uri,
                convertToGrayScale: Boolean
            ): Bitmap {
                // Fails fast with NullPointerException when the URI has no path, before any
                // decoding starts.
                Objects.requireNonNull(imageUri.path, "URI Path should not be null")
                val bitmap: Bitmap?
                var b: Bitmap?
                try {
                    // Uses ImageDecoder where the platform check allows it, otherwise the older
                    // MediaStore getter. An IOException from either is logged and becomes a null
                    // result, which is then thrown as BitmapDecoderException.
                    if (Platform.supportsImageDecoder()) {
                        val source = ImageDecoder.createSource(ctx, imageUri)
                        b = ImageDecoder.decodeBitmap(source)
                    } else {
                        b = MediaStore.Images.Media.getBitmap(ctx, imageUri)
                    }
                } catch (pokemon: IOException) {
                    Logger.log(pokemon)
                    b = null
                }

                bitmap = b
                if (bitmap == null) {
                    throw BitmapDecoderException(imageUri.toString())
                } else {
                    val matrix = Matrix()
                    // The rotation is read from the URI separately from the decoded bitmap, so the
                    // content is opened again for it.
                    val rotation = readOrientation(imageUri)
                    matrix.preRotate(rotation.toFloat())

                    // Scaling happens first, and the rotation is applied while copying the scaled
                    // bitmap without filtering. With rotation 90, the result's width and height
                    // are swapped relative to the scaled bitmap.
                    val scaled = BitmapUtils.scaleBitmap(bitmap)
                    return Bitmap.createBitmap(scaled, 0, 0, scaled.width, scaled.height, matrix, false)
                }
            }

            // Prefers the EXIF orientation, falls back to the media store's orientation column
            private fun readOrientation(imageUri: Uri): Int {
                try {
                    // The first read only tests whether an EXIF tag exists.
                    // readOrientationFromStream closes its stream, so a second stream is opened to
                    // get the value. A result of 0 (orientation 1, an unmapped code or a read
                    // error) still counts as found and skips the media store query.
                    if (readOrientationFromStream(AppContext.context.getContentResolver().openInputStream(imageUri)) >= 0) {
                        return readOrientationFromStream(AppContext.context.getContentResolver().openInputStream(imageUri))
                    } else {
                        val columns = arrayOf("_data", "orientation")
                        // Fallback for images without an EXIF tag: it asks the content provider
                        // for the orientation column. A null cursor leaves the result at 0, and
                        // the cursor is closed even if reading throws.
                        val cursor = AppContext.context.getContentResolver().query(imageUri, columns, null, null, null)
                        var orientation = 0
                        if (cursor != null) {
                            try {
                                cursor.moveToFirst()
                                orientation = cursor.getInt(cursor.getColumnIndex(columns[1]))
                            } finally {
                                cursor.close()
                            }
                        }
                        return orientation
                    }
                } catch (e: FileNotFoundException) {
                    // A missing file at any open yields no rotation rather than an error.
                    return 0
                }

            }

            // Returns the rotation in degrees, -1 if no orientation tag is set, 0 on read errors
            private fun readOrientationFromStream(`in`: InputStream?): Int {
                try {
                    // Reads the EXIF Orientation tag with 0 as the default, so an absent tag and
                    // an explicit 0 both lead to -1.
                    var orientation = ExifReader(`in`).readInt("Orientation", 0)
                    if (orientation == 0) {
                        return -1
                    } else {
                        // Maps EXIF codes to clockwise degrees: 6 gives 90, 3 gives 180 and 8
                        // gives 270. Every other code, including 1 and the mirrored codes, gives
                        // 0.
                        orientation = if (orientation == 6) 90 else if (orientation == 3) 180 else if (orientation == 8) 270 else 0
                        return orientation
                    }
                } catch (e: IOException) {
                    return 0
                } finally {
                    // The stream is always closed here, whatever the outcome, so callers cannot
                    // reuse it after this call.
                    if (`in` != null) {
                        try {
                            `in`.close()
                        } catch (closeError: IOException) {
                            // ignored
                        }
                    }
                }
            }

            // Writes the stream through ImageFileWriter and returns the absolute path of the saved
            // file.
            @JvmStatic
            @Throws(IllegalArgumentException::class)
            fun saveStream(inputData: ByteArrayInputStream, name: String?): String {
                val file: File = try {
                    ImageFileWriter.saveImage(inputData, name, AppContext.context)
                } catch (pokemon: Exception) {
                    // Any failure, checked or not, is logged and rethrown as
                    // IllegalArgumentException carrying the name, for example "Unable to send
                    // image a.jpg".
                    val msg = "Unable to send image " + name
                    Logger.log(pokemon, msg)
                    throw IllegalArgumentException(msg, pokemon)
                } finally {
                    // The input is closed on both success and failure, so the caller must not read
                    // from it afterwards.
                    IOUtils.closeQuietly(inputData)
                }
                return file.absolutePath
            }
        }
    }

    /**
     * Runnable that asks the stored controller to release, passing that same controller as the
     * argument.
     */
    class ControllerTask : Runnable {
        lateinit var controller: SessionController

        constructor(session: SessionController) {
            this.controller = session
        }

        override fun run() {
            controller.release(controller)
        }

        private constructor()

        companion object {
            // Appends a one pixel high divider line of the given color
            @JvmStatic
            fun addDivider(linearLayout: LinearLayout, color: String?) {
                val divider = View(linearLayout.context)
                // -1 is MATCH_PARENT, so the divider spans the layout's full width and is exactly
                // 1 pixel tall, whatever the screen density.
                divider.layoutParams = ViewGroup.LayoutParams(-1, 1)
                // Color.parseColor throws IllegalArgumentException for an unrecognised color
                // string, and in that case the view is never added.
                divider.background = ColorDrawable(Color.parseColor(color))
                linearLayout.addView(divider)
            }

            @JvmStatic
            fun applySelectableBackground(view: View): Boolean {
                val value = TypedValue()
                // With resolveRefs set to true, the attribute is followed to a concrete resource
                // id. If the theme lacks it, the background is left unchanged and false is
                // returned.
                val resolved = view.context.theme
                    .resolveAttribute(android.R.attr.selectableItemBackground, value, true)
                if (resolved) {
                    view.setBackgroundResource(value.resourceId)
                }
                return resolved
            }
        }
    }

    /**
     * SessionFunction that ignores its input and starts the capture session on the stored device
     * with the stored callback and surfaces, returning the session's own future.
     */
    class SessionStarter : SessionFunction {
        lateinit var session: CaptureSession
        lateinit var device: CameraDevice
        lateinit var callback: SessionCallback
        lateinit var surfaces: List<DeferrableSurface>

        constructor(
            session: CaptureSession,
            device: CameraDevice,
            callback: SessionCallback,
            surfaces: List<DeferrableSurface>
        ) {
            this.session = session
            this.device = device
            this.callback = callback
            this.surfaces = surfaces
        }

        @Throws(Exception::class)
        override fun transform(input: Any?): SessionFuture {
            return session.start(device, callback, surfaces)
        }

        constructor()

        companion object {
            // Resource ids from the app's R class, exposed as plain fields for Java callers.
            @JvmField
            val TAG_ACCESSIBILITY_ACTIONS_KEY: Int = R.id.tag_accessibility_actions
            @JvmField
            val TAG_ACCESSIBILITY_CLICKABLE_SPANS_KEY: Int =
                R.id.tag_accessibility_clickable_spans
            @JvmField
            val ACCESSIBILITY_ACTION_CLICKABLE_SPAN_KEY: Int =
                R.id.accessibility_action_clickable_span

            // Throws RuntimeException for a null event. It returns null only when the resolved
            // image path does not start with a slash.
            @JvmStatic
            fun eventImagePath(scope: PrireRoEvent?): String? {
                if (scope == null) {
                    throw RuntimeException("PrireRoEvent is Null!")
                }
                // Looks up the "img" entry for the event's description through the current
                // localization.
                val scoped = Localization.current().resolve(
                    "img",
                    scope.eventDescription,
                    null,
                    true
                )
                val renderValues: Map<String, Any> = RenderValues.defaultValues

                // Prefixes the event id as a directory: eid 12 with "/cover.png" gives
                // "/12/cover.png".
                return if (scoped.startsWith("/")) {
                    "/" + scope.eid + scoped
                } else null
            }
        }
    }

    /**
     * Runnable that closes the stored capture session when run.
     */
    class SessionCloser : Runnable {
        lateinit var session: CaptureSession

        constructor(session: CaptureSession) {
            this.session = session
        }

        constructor() {}

        override fun run() {
            session.close()
        }

        companion object {
            /**
             * Builds a device id from the Android id, the serial number or a stored installation id.
             */
            @JvmStatic
            fun deviceId(): String {
                // Returns one of three prefixed ids, tried in this order: "A-" plus the Android
                // id, "S-" plus the build serial, or "I-" plus a stored random UUID.
                val context = AppContext.context
                var idString = Build.SERIAL
                val androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)

                // if we don't have a unique id, then we need to make one!!
                if (!androidId.equals("9774d56d682e549c")) {
                    // Taken whenever the Android id differs from the fixed value, in which case
                    // the serial read above is discarded.
                    idString = "A-" + androidId
                } else if (idString != null) {
                    // Reached only when the Android id equals the fixed value and a serial is
                    // available.
                    idString = "S-" + idString
                } else {
                    val boot = context.getSharedPreferences("boot", Context.MODE_PRIVATE)
                    var installationId = boot.getString("installation_id", null)

                    // TextUtils.isEmpty covers both a missing key and an empty stored string. A
                    // new UUID is generated at most once and is reused on later calls.
                    if (TextUtils.isEmpty(installationId)) {
                        installationId = UUID.randomUUID().toString()
                        // apply updates the in-memory preferences at once, so the next read sees
                        // the id, while the disk write happens asynchronously.
                        boot.edit().putString("installation_id", installationId).apply()
                    }
                    idString = "I-" + installationId
                }
                return idString
            }
        }
    }

    /**
     * Resolver that stores its completer on the session, so any code holding session.completer can
     * complete the streaming future.
     */
    class StreamingFutureResolver : CallbackToFutureAdapter.Resolver<Void> {
        lateinit var session: CaptureSession

        constructor(session: CaptureSession) {
            this.session = session
        }

        override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Void>): Any? {
            session.completer = completer
            // The returned string becomes the future's debug tag and embeds the session's own
            // toString.
            return "StartStreamingFuture[session=$session]"
        }

        private constructor()

        companion object {
            // Uri.parse does not validate, so any string is stored as a Uri under the literal key;
            // readers of the bundle must use that same key.
            @JvmStatic
            fun createUrlBundle(url: String): Bundle {
                val msgStatsIntervalParsedStr = Uri.parse(url)
                return BundleBuilder.build("ChromeCustomTabsNavigator.URI_KEY" to msgStatsIntervalParsedStr)
            }
        }

    }

    /**
     * Constant indices and attribute-id arrays. Index values repeat across names (INDEX_01,
     * INDEX_13, INDEX_16, INDEX_21 and INDEX_25 are all 0), so each entry is identified by its
     * name, not its value.
     */
    object StyleableIndices {
        @JvmField val INDEX_01: Int = 0
        @JvmField val INDEX_02: Int = 2
        @JvmField val INDEX_03: Int = 4
        @JvmField val INDEX_04: Int = 1
        @JvmField val INDEX_05: Int = 7
        @JvmField val INDEX_06: Int = 3
        @JvmField val INDEX_07: Int = 2
        @JvmField val INDEX_08: Int = 5
        @JvmField val INDEX_09: Int = 8
        @JvmField val INDEX_10: Int = 3
        @JvmField val INDEX_11: Int = 1
        @JvmField val INDEX_12: Int = 9
        @JvmField val INDEX_13: Int = 0
        @JvmField val INDEX_14: Int = 5
        @JvmField val INDEX_15: Int = 6
        @JvmField val INDEX_16: Int = 0
        @JvmField val INDEX_17: Int = 4
        @JvmField val INDEX_18: Int = 6
        @JvmField val INDEX_19: Int = 1
        @JvmField val INDEX_20: Int = 4
        @JvmField val INDEX_21: Int = 0
        @JvmField val INDEX_22: Int = 3
        @JvmField val INDEX_23: Int = 5
        @JvmField val INDEX_24: Int = 10
        @JvmField val INDEX_25: Int = 0
        @JvmField val INDEX_26: Int = 1
        @JvmField val INDEX_27: Int = 11
        @JvmField val INDEX_28: Int = 2
        @JvmField val INDEX_29: Int = 7
        @JvmField val INDEX_30: Int = 9
        @JvmField val INDEX_31: Int = 8
        @JvmField val INDEX_32: Int = 6
        @JvmField val INDEX_33: Int = 2
        @JvmField val INDEX_34: Int = 1
        @JvmField val ATTRS_01: IntArray = intArrayOf(16843173, 16843551, 2130968630)
        @JvmField val ATTRS_02: IntArray = intArrayOf(
            2130969024,
            2130969025,
            2130969026,
            2130969027,
            2130969028,
            2130969029,
            2130969030
        )
        @JvmField val ATTRS_03: IntArray = intArrayOf(
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969022,
            2130969031,
            2130969032,
            2130969033,
            2130970011
        )
        @JvmField val ATTRS_04: IntArray = intArrayOf(
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051
        )
        @JvmField val ATTRS_05: IntArray = intArrayOf(16843173, 16844052)
    }
}
