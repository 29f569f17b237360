/*
 * Shows a full-screen dialog that drives the legacy android.hardware.Camera API to take one photo
 * or record one short video, then hands the result to a CameraDialogCallbacks listener. The
 * SurfaceHolder callback opens the camera and starts the preview. A tap decodes and rotates a JPEG
 * on a worker thread and shows it in preview mode, where accept saves it through MediaStore. A
 * long press prepares a MediaRecorder on the IO dispatcher and starts a countdown coroutine.
 * Stopping converts the raw file with VideoConversion and registers it in MediaStore. The mode
 * field and the isRecording, isCameraWorking and disableAutoFocus flags gate input. The camera
 * must be unlocked for the recorder and locked again afterwards, and onPause releases both.
 */
package com.prirero.android.fragments.dialogs.feed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.app.Dialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.hardware.Camera
import android.hardware.Camera.CameraInfo
import android.hardware.Camera.Parameters
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.system.Os
import android.system.OsConstants
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.prirero.android.fragments.dialogs.OrientationAwareDialogFragment
import com.prirero.android.helpers.Themer
import com.tevapharm.tevameetings.R

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.zip.CRC32

import kotlin.math.min
import kotlin.math.sqrt

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import androidx.exifinterface.media.ExifInterface
import app.UiUtils
import common.ImageBlur
import common.Logger
import common.VideoConversion
import common.ViewUtils
import kotlinx.coroutines.Dispatchers
import o.DeviceUtils
import o.FocusView
import o.MainApplication

class CameraDialogFragment : OrientationAwareDialogFragment() {
    /**
     * Results are dropped when no callbacks object was set.
     */
    private var cameraDialogCallbacks: CameraDialogCallbacks? = null
    private lateinit var view: ViewGroup
    private lateinit var cameraPreviewSurface: SurfaceView
    private lateinit var recordingCountdownLayout: LinearLayout
    private var videoCountdown: TextView? = null
    private var imagePreview: ImageView? = null
    private var cameraFrame: FrameLayout? = null
    private lateinit var captureButton: ImageView
    private lateinit var captureLabel: TextView
    private lateinit var switchCameraButton: ImageView
    private lateinit var acceptPreviewButton: ImageView
    private lateinit var rejectPreviewButton: ImageView
    private lateinit var progressBar: ProgressBar
    /**
     * Null until the first enterCaptureMode; surfaceChanged treats null the same as a missing
     * preview bitmap and enters capture mode.
     */
    private var mode: Mode? = null
    /**
     * Kept so surfaceChanged can tell, after the surface is recreated, that a captured picture is
     * still awaiting accept or reject.
     */
    private var previewBitmap: Bitmap? = null
    /**
     * Written on the IO dispatcher during compression and read afterwards on the main thread by
     * stopRecordVideoAndDismiss.
     */
    private var videoThumbnail: Bitmap? = null
    /**
     * Filled by openCamera; its facing and orientation feed getRotationAngle, the mirroring in
     * takeCameraPictureTask and the recorder orientation hint.
     */
    private val cameraInfo = CameraInfo()
    private var camera: Camera? = null
    /**
     * Snapshot read when the camera opens; setCameraParameters edits it and writes it back, while
     * focusAtTouchEvent reads a fresh copy instead.
     */
    private var cameraParameters: Parameters? = null
    /**
     * Lets openCamera skip reopening the same camera and lets surfaceChanged skip restarting a
     * running preview.
     */
    private var previewStarted = false
    private var focusTarget: FocusView? = null
    /**
     * Set while a picture or recording is in progress so preview taps do not trigger focusing.
     */
    private var disableAutoFocus = false
    /**
     * Blocks a second picture from being started while one is still being taken or decoded.
     */
    private var isCameraWorking = false
    private val rotateInterpolator: TimeInterpolator = AnticipateOvershootInterpolator()
    internal var mediaRecorder: MediaRecorder? = null
    private var outputMediaVideoFile: File? = null
    internal var isRecording = false
    /**
     * Chosen in setCameraParameters; sizes both the camcorder profile and the VideoConversion
     * output.
     */
    private var optimalVideoSize: Camera.Size? = null
    private var camcorderProfile: CamcorderProfile? = null
    /**
     * Passed to Camera.open and also matched against the CameraInfo facing constants in
     * switchCameras.
     */
    private var cameraId = 0
    private var recordingCountdownJob: Job? = null
    /**
     * Default limit in seconds, replaced by MAX_VIDEO_RECORDING_LENGTH_ARG when that argument is
     * present.
     */
    private var maxVideoRecordingLengthSeconds = 30
    /**
     * An empty list allows both pictures and videos; see canTakePictures and canTakeVideos.
     */
    private var mediaSupportedTypesList: ArrayList<String>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)
    }

    /**
     * Uses the bitmap passed under CLIPPING_BACKGROUND as the window background, or the theme
     * color when none is given. The bitmap is then removed from the arguments, so a recreated
     * dialog finds no bitmap and uses the color.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        if (arguments == null || requireArguments()[CLIPPING_BACKGROUND] == null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Themer.defaultColor()))
        } else {
            dialog.window!!.setBackgroundDrawable(
                BitmapDrawable(
                    resources,
                    requireArguments()[CLIPPING_BACKGROUND] as Bitmap?
                )
            )
            requireArguments().remove(CLIPPING_BACKGROUND)
        }
        // Back while recording stops and saves the video; otherwise the dialog shrinks back toward
        // the reveal origin. Returning true consumes the key so the default dismissal does not
        // also run.
        dialog.setOnKeyListener { _: DialogInterface?, i: Int, _: KeyEvent? ->
            if (i == KeyEvent.KEYCODE_BACK) {
                if (isRecording) {
                    stopRecordVideoAndDismiss()
                } else {
                    dismissWithAnimation(true)
                }
                return@setOnKeyListener true
            }
            false
        }
        return dialog
    }

    fun setCameraDialogCallbacks(cameraDialogCallbacks: CameraDialogCallbacks?) {
        this.cameraDialogCallbacks = cameraDialogCallbacks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The camera starts on the back-facing id every time the view is created.
        view = inflater.inflate(R.layout.dialog_fragment_camera, container, true) as ViewGroup
        cameraId = Camera.CameraInfo.CAMERA_FACING_BACK
        cameraPreviewSurface = view.findViewById(R.id.cameraView)
        cameraFrame = view.findViewById(R.id.cameraPreviewFrame)
        recordingCountdownLayout = view.findViewById(R.id.llRecordingCountdown)
        videoCountdown = recordingCountdownLayout.findViewById(R.id.tvCountdown)
        acceptPreviewButton = view.findViewById(R.id.btnAcceptPreview)
        rejectPreviewButton = view.findViewById(R.id.btnRejectPreview)
        progressBar = view.findViewById(R.id.progressBar)
        progressBar.indeterminateDrawable.setColorFilter(Themer.defaultColor(), PorterDuff.Mode.SRC_IN)
        // Camera opening is driven by surface events rather than by the fragment lifecycle; see
        // cameraSurfaceCallback.
        cameraPreviewSurface.holder.addCallback(cameraSurfaceCallback)
        cameraPreviewSurface.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        imagePreview = view.findViewById(R.id.imagePreview)
        captureButton = view.findViewById(R.id.btnCapture)
        captureLabel = view.findViewById(R.id.tvCaptureLabel)
        switchCameraButton = view.findViewById(R.id.btnSwitchCameras)
        if (arguments != null) {
            // The reveal runs only when both coordinates are given. It waits for the first layout
            // so measured sizes are known, and removes its listener so it runs once.
            if (requireArguments()[REVEAL_FROM_X_ARG] != null && requireArguments()[REVEAL_FROM_Y_ARG] != null) {
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        val eventX = arguments!!.getInt(REVEAL_FROM_X_ARG)
                        val eventY = arguments!!.getInt(REVEAL_FROM_Y_ARG)
                        // The end radius is the view diagonal, so the circle covers the whole view
                        // from any start point; for example, 1080x1920 gives about 2203.
                        val dialogDiagonal = sqrt(
                            (view.measuredWidth * view.measuredWidth + view.measuredHeight * view.measuredHeight).toDouble()
                        ).toFloat()
                        val revealAnim = ViewAnimationUtils
                            .createCircularReveal(v, eventX, eventY, 0f, dialogDiagonal)
                            .setDuration(REVEAL_CONCEAL_ANIMATION_DURATION.toLong())
                        revealAnim.interpolator = AccelerateInterpolator()
                        revealAnim.start()
                    }
                })
            }
            // Falls back to 30 seconds when the key is absent.
            maxVideoRecordingLengthSeconds = requireArguments().getInt(
                MAX_VIDEO_RECORDING_LENGTH_ARG,
                30
            )
            // The list is replaced only when supplied, so a missing key keeps the empty list,
            // which allows every type.
            if (requireArguments().getStringArrayList(MEDIA_SUPPORTED_TYPES_ARG) != null) {
                mediaSupportedTypesList = requireArguments().getStringArrayList(MEDIA_SUPPORTED_TYPES_ARG)
            }
        }
        initListeners()
        hideKeyboard()
        return view
    }

    private fun hideKeyboard() {
        DeviceUtils.hideKeyboard(activity)
    }

    /**
     * Freezes currentRotation at the pose when the shutter fires; saveImageAndReturnResult later
     * derives the EXIF orientation from it. The JPEG callback does the heavy decoding on a new
     * thread.
     */
    private fun takeCameraPictureTask() {
        orientationListener.currentRotation = orientationListener.lastRotation
        disableAutoFocus = true
        isCameraWorking = true
        camera!!.takePicture(null, null, null) { bytes: ByteArray, _: Camera? ->
            Thread {
                val bitmapOptions = BitmapFactory.Options()
                // The first decode reads only the dimensions, without allocating pixels.
                bitmapOptions.inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bitmapOptions)
                // Long and short sides are compared for both image and view, so the result does
                // not depend on orientation.
                val imageWidth = if (bitmapOptions.outWidth > bitmapOptions.outHeight) bitmapOptions.outWidth else bitmapOptions.outHeight
                val imageHeight = if (bitmapOptions.outWidth > bitmapOptions.outHeight) bitmapOptions.outHeight else bitmapOptions.outWidth
                val viewWidth = if (view.measuredWidth > view.measuredHeight) view.measuredWidth else view.measuredHeight
                val viewHeight = if (view.measuredWidth > view.measuredHeight) view.measuredHeight else view.measuredWidth
                // The smaller of the two ratios keeps the decoded image at least view-sized. For
                // example, 4000x3000 into a 1920x1080 view gives min(2, 2) = 2, which decodes to
                // 2000x1500. A picture smaller than the view gives 0, which BitmapFactory treats
                // as 1.
                bitmapOptions.inSampleSize = min(imageWidth / viewWidth, imageHeight / viewHeight)
                bitmapOptions.inJustDecodeBounds = false
                val originalPicture = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bitmapOptions)
                val rotatedCroppedPicture: Bitmap
                val matrix = Matrix()
                // For the front camera, 180 is added when currentRotation minus display.rotation
                // is exactly 0 or 180, and 0 otherwise, all taken mod 360.
                var rotationAngle = getRotationAngle()
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    rotationAngle = (rotationAngle +
                        (if (orientationListener.currentRotation - display.rotation == 0) {
                            180
                        } else if (orientationListener.currentRotation - display.rotation == 180) {
                            180
                        } else {
                            0
                        })) % 360
                    // With post-concatenation the horizontal mirror is applied before the
                    // rotation, undoing the front camera's mirror image.
                    matrix.postScale(-1f, 1f)
                }
                matrix.postRotate(rotationAngle.toFloat())
                rotatedCroppedPicture = Bitmap.createBitmap(
                    originalPicture,
                    0,
                    0,
                    originalPicture.width,
                    originalPicture.height,
                    matrix,
                    true
                )
                // createBitmap can return the source itself when no transform is needed, so the
                // original is recycled only when a new bitmap was made.
                if (originalPicture != rotatedCroppedPicture) {
                    originalPicture.recycle()
                }
                // The flags, the progress bar and the mode switch are view state, so they are
                // changed on the main thread.
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    disableAutoFocus = false
                    progressBar.visibility = View.GONE
                    isCameraWorking = false
                    enterPreviewMode(arrayOf<Bitmap?>(rotatedCroppedPicture))
                }
            }.start()
        }
    }

    private fun initListeners() {
        cameraPreviewSurface.setOnTouchListener { _: View?, motionEvent: MotionEvent ->
            // Only the finger-down event focuses; the up event that ends the tap leaves its focus.
            if (!disableAutoFocus && mode == Mode.CAPTURE && motionEvent.action == MotionEvent.ACTION_DOWN) {
                focusAtTouchEvent(motionEvent)
            }
            false
        }
        // The 400 ms debounce ignores repeat taps. A tap while recording stops and saves the
        // video; otherwise a picture is taken only when images are allowed and a camera is open.
        captureButton.setOnClickListener(
            ViewUtils.DebouncedClickListener(
                400
            ) {
                if (isRecording) {
                    stopRecordVideoAndDismiss()
                    showProgressBar()
                } else if (!isCameraWorking) {
                    if (canTakePictures() && camera != null) {
                        takeCameraPictureTask()
                        showProgressBar()
                    }
                }
            }
        )
        // Long press is wired only when videos are allowed; returning true keeps the click
        // listener from also firing.
        if (canTakeVideos()) {
            showCaptureLabel()
            captureButton.setOnLongClickListener {
                if (!isRecording) {
                    // Freezes the rotation and sets the same busy flags as a photo;
                    // restoreCaptureAfterFailedRecording clears them if preparation fails.
                    orientationListener.currentRotation = orientationListener.lastRotation
                    disableAutoFocus = true
                    isCameraWorking = true
                    animateViews(View.GONE, switchCameraButton, captureLabel)
                    startRecordVideo()
                }
                true
            }
        }
    }

    /**
     * Hides every capture control while a result is being produced, leaving only the spinner on a
     * black preview.
     */
    private fun showProgressBar() {
        cameraPreviewSurface.setBackgroundColor(Color.BLACK)
        progressBar.visibility = View.VISIBLE
        animateViews(View.GONE, captureButton, switchCameraButton, captureLabel, recordingCountdownLayout)
    }

    private fun showCaptureLabel() {
        captureLabel.visibility = View.VISIBLE
    }

    private fun hideRecordingCountdown() {
        recordingCountdownLayout.visibility = View.GONE
    }

    private fun updateCaptureButtonBackground(isRecording: Boolean) {
        if (isRecording) {
            captureButton.setImageResource(R.drawable.button_recording_camera)
        } else {
            captureButton.setImageResource(R.drawable.button_camera)
        }
    }

    /**
     * Counts down from the limit once per second and stops at 1, then saves and dismisses. For 30
     * seconds the loop runs 29 times, so about 29 s pass before the stop. The job is cancelled by
     * stopRecordVideoAndDismiss and by onPause.
     */
    private fun startRecordingCountdown() {
        recordingCountdownJob = lifecycleScope.launch {
            var count = maxVideoRecordingLengthSeconds
            while (count > 1) {
                count--
                delay(TimeUnit.SECONDS.toMillis(1))
                // formatElapsedTime renders, for example, 29 as 00:29.
                videoCountdown!!.text = DateUtils.formatElapsedTime(count.toLong())
            }
            showProgressBar()
            stopRecordVideoAndDismiss()
        }
        animateViews(View.VISIBLE, recordingCountdownLayout)
    }

    private fun setCountDownTextValue() {
        // A limit of zero or less is rejected here. This runs inside the launch in
        // startRecordVideo, whose handler logs the exception and restores the capture controls.
        if (maxVideoRecordingLengthSeconds <= 0) {
            throw RuntimeException("Video max recording seconds less than one second!")
        }
        videoCountdown!!.text = DateUtils.formatElapsedTime(maxVideoRecordingLengthSeconds.toLong())
    }

    /**
     * Preparation and start run on the IO dispatcher; isRecording, set there, is read back on the
     * main thread to choose between the failure path and the recording UI.
     */
    private fun startRecordVideo() {
        // The handler logs a failure in this coroutine and restores the capture controls.
        val errorHandler = CoroutineExceptionHandler { _, throwable ->
            Logger.error(this::class.java.canonicalName, "Unable to start video recording: " + throwable.message)
            releaseMediaRecorder()
            restoreCaptureAfterFailedRecording()
        }
        lifecycleScope.launch(errorHandler) {
            withContext(Dispatchers.IO) {
                if (prepareVideoRecorder()) {
                    mediaRecorder!!.start()
                    isRecording = true
                } else {
                    releaseMediaRecorder()
                }
            }
            if (!isRecording) {
                restoreCaptureAfterFailedRecording()
                return@launch
            }
            // The steps run in order: the button turns red, the text check may throw into
            // errorHandler, and only then does the countdown start.
            updateCaptureButtonBackground(true)
            setCountDownTextValue()
            startRecordingCountdown()
        }
    }

    /**
     * Undoes the flags set by the long press. The switch button returns only when more than one
     * camera exists, matching enterCaptureMode.
     */
    private fun restoreCaptureAfterFailedRecording() {
        isRecording = false
        isCameraWorking = false
        disableAutoFocus = false
        resetVideoRecordingLayout()
        if (Camera.getNumberOfCameras() > 1) {
            animateViews(View.VISIBLE, switchCameraButton)
        }
    }

    /**
     * The timer is cancelled first so it cannot start a second stop. An exception in this
     * coroutine goes to the empty handler, which drops it, and the callback and dismissal after it
     * are then skipped.
     */
    private fun stopRecordVideoAndDismiss() {
        recordingCountdownJob?.cancel()
        val errorHandler = CoroutineExceptionHandler { _, _ -> }
        lifecycleScope.launch(errorHandler) {
            val videoUri = withContext(Dispatchers.IO) {
                stopRecordAndCompressVideo()
            }
            // The callback fires only with a Uri, but the dialog is dismissed either way.
            if (videoUri != null && cameraDialogCallbacks != null) {
                cameraDialogCallbacks!!.onVideoAvailable(videoUri, videoThumbnail)
            }
            updateCaptureButtonBackground(false)
            dismissWithAnimation(false)
        }
    }

    /**
     * Called on the IO dispatcher. stop throws when no valid data was recorded; the raw file is
     * then deleted, so compressVideoAndRemoveOriginalOne returns null. The recorder is released
     * before the camera so the recorder's camera lock runs while the camera still exists.
     */
    fun stopRecordAndCompressVideo(): Uri? {
        try {
            mediaRecorder!!.stop()
        } catch (e: RuntimeException) {
            Logger.warn("RuntimeException: stop() is called immediately after start()")
            deleteNonCompressedVideoFile()
        }
        releaseMediaRecorder()
        if (camera != null) camera!!.lock()
        isRecording = false
        releaseCamera()
        return compressVideoAndRemoveOriginalOne()
    }

    /**
     * Returns null when the raw recording is missing or conversion fails. Otherwise it converts
     * the recording to the chosen video size, registers the result with MediaStore and deletes the
     * raw file. The returned Uri is parsed from the converted file's path, not the MediaStore row.
     */
    private fun compressVideoAndRemoveOriginalOne(): Uri? {
        var outputVideoFile: Uri? = null
        val newFileLocationPath = File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "EventApp/Videos")
        if (!outputMediaVideoFile!!.exists()) {
            return null
        }
        val videoFile = VideoConversion.convertFromPath(
            outputMediaVideoFile!!.path,
            newFileLocationPath.path,
            "file.mp4",
            optimalVideoSize!!.width,
            optimalVideoSize!!.height
        )
        val contentResolver = MainApplication.instance.contentResolver
        if (videoFile != null) {
            // The thumbnail is taken from the raw file, so it must happen before
            // deleteNonCompressedVideoFile.
            videoThumbnail = getVideoThumbnail(outputMediaVideoFile)
            val values = ContentValues()
            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
            values.put(MediaStore.Video.Media.TITLE, "file.mp4")
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            // On Q and later, a MediaStore row is inserted and the converted bytes are copied into
            // it in 4 KB chunks. Earlier versions register the file path in the DATA column
            // instead.
            if (DeviceUtils.isQOrLater()) {
                val uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                try {
                    val input: InputStream = FileInputStream(videoFile)
                    val output = contentResolver.openOutputStream(uri ?: Uri.EMPTY)
                    if (null != output) {
                        val buffer = ByteArray(4096)
                        var read: Int
                        while (input.read(buffer).also { read = it } != -1) {
                            output.write(buffer, 0, read)
                        }
                        output.flush()
                        input.close()
                        output.close()
                    }
                } catch (ex: Exception) {
                    Logger.logException(ex)
                }
            } else {
                values.put(MediaStore.Video.Media.DATA, videoFile.absolutePath)
                contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            }
            deleteNonCompressedVideoFile()
            // Parsing a plain path yields a Uri with no scheme.
            if (!TextUtils.isEmpty(videoFile.absolutePath)) {
                outputVideoFile = Uri.parse(videoFile.absolutePath)
            }
        }
        return outputVideoFile
    }

    /**
     * Returns true only when the file existed and was deleted.
     */
    private fun deleteNonCompressedVideoFile(): Boolean {
        return if (outputMediaVideoFile!!.exists()) {
            outputMediaVideoFile!!.delete()
        } else {
            false
        }
    }

    /**
     * Builds a MINI_KIND thumbnail, which can be null when the file cannot be read.
     */
    private fun getVideoThumbnail(videoFile: File?): Bitmap? {
        return ThumbnailUtils.createVideoThumbnail(videoFile!!.absolutePath, MediaStore.Video.Thumbnails.MINI_KIND)
    }

    override fun onResume() {
        super.onResume()
        // Orientation is locked while the dialog is visible, so device turns reach onRotation and
        // rotate the buttons instead of recreating the activity.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * A recording in progress is discarded rather than saved. Recorder and camera are then
     * released, and the camera is reopened by surfaceChanged when it next runs in capture mode
     * with no preview started.
     */
    override fun onPause() {
        super.onPause()
        if (isRecording) {
            recordingCountdownJob?.cancel()
            deleteNonCompressedVideoFile()
            resetVideoRecordingLayout()
            isRecording = false
            disableAutoFocus = false
            isCameraWorking = false
        }
        releaseMediaRecorder()
        releaseCamera()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun resetVideoRecordingLayout() {
        hideRecordingCountdown()
        updateCaptureButtonBackground(false)
        showCaptureLabel()
    }

    /**
     * Receives the rotation from OrientationAwareDialogFragment and passes it unchanged to
     * rotateViews.
     */
    override fun onRotation(normalizedRotation: Int) {
        rotateViews(normalizedRotation)
    }

    /**
     * Does nothing when the same camera is already previewing. If Camera.open fails, the error is
     * logged and camera keeps its previous value, null after a release. setCameraParameters then
     * returns early and startCameraPreview's try logs the failure.
     */
    private fun openCamera(cameraId: Int) {
        if (camera != null && previewStarted && this.cameraId == cameraId) {
            return
        }
        this.cameraId = cameraId
        try {
            camera = Camera.open(cameraId)
            Camera.getCameraInfo(cameraId, cameraInfo)
            cameraParameters = camera!!.parameters
        } catch (e: RuntimeException) {
            Logger.error(this::class.java.canonicalName, "Error while creating camera: " + e.message)
        }
    }

    /**
     * Order matters: open, configure, attach the surface, then start; parameters set after
     * startPreview would not size the preview.
     */
    private fun startCameraPreview() {
        openCamera(cameraId)
        setCameraParameters()
        try {
            camera!!.setPreviewDisplay(cameraPreviewSurface.holder)
            camera!!.startPreview()
            previewStarted = true
        } catch (e: Exception) {
            previewStarted = false
            Logger.error(this::class.java.canonicalName, "Unable to start camera preview: " + e.message)
        }
    }

    /**
     * Back switches to front only when the device reports a front camera; front always returns to
     * back. The old camera is released before reopening, since openCamera would otherwise replace
     * it without releasing it.
     */
    private fun switchCameras() {
        when (cameraId) {
            Camera.CameraInfo.CAMERA_FACING_BACK -> if (requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT
            }
            Camera.CameraInfo.CAMERA_FACING_FRONT -> cameraId = Camera.CameraInfo.CAMERA_FACING_BACK
        }
        stopCameraPreview()
        releaseCamera()
        startCameraPreview()
    }

    /**
     * A null camera raises inside the try, so the error is only logged.
     */
    private fun stopCameraPreview() {
        try {
            camera!!.stopPreview()
            previewStarted = false
        } catch (e: Exception) {
            Logger.error(this::class.java.canonicalName, "Unable to stop camera preview: " + e.message)
        }
    }

    private fun releaseCamera() {
        if (camera != null) {
            camera!!.release()
            camera = null
            previewStarted = false
        }
    }

    /**
     * Sets the display orientation, then picks sizes in a chain: the picture size closest to the
     * rotation-compensated screen ratio, then the preview size closest to the picture ratio, then
     * the video size from the surface. For example, a 1080x1920 screen at rotation 90 targets
     * 1920/1080 = 1.78.
     */
    private fun setCameraParameters() {
        if (camera == null || cameraParameters == null) {
            return
        }
        val rotationCompensation = getRotationAngle()
        camera!!.setDisplayOrientation(rotationCompensation)
        cameraParameters!!.whiteBalance = Parameters.WHITE_BALANCE_AUTO
        cameraParameters!!.setPreviewFrameRate(20)
        val displaySize = Point()
        display.getSize(displaySize)
        val displayCompensatedAspectRatio = if (rotationCompensation == 0 || rotationCompensation == 180) {
            displaySize.x / displaySize.y.toFloat()
        } else {
            displaySize.y / displaySize.x.toFloat()
        }
        val optimalCaptureSize = getOptimalCaptureSize(displayCompensatedAspectRatio)
        // A null size is only possible when the camera reports no picture sizes.
        cameraParameters!!.setPictureSize(optimalCaptureSize!!.width, optimalCaptureSize.height)
        val optimalPreviewSize = getOptimalPreviewSize(
            optimalCaptureSize.width / optimalCaptureSize.height.toFloat()
        )
        cameraParameters!!.setPreviewSize(optimalPreviewSize!!.width, optimalPreviewSize.height)
        optimalVideoSize = getOptimalVideoSize(cameraPreviewSurface.width, cameraPreviewSurface.height)
        initCamcorderProfile(optimalVideoSize)

        // adjust preview to fit into screen
        val previewScale = optimalPreviewSize.width / optimalPreviewSize.height.toDouble()
        // The frame height follows the preview ratio at full width. A 1920x1080 preview in a
        // 1080-wide view gives 1080 × 1.78 = 1920.
        val lp = cameraFrame!!.layoutParams as RelativeLayout.LayoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = (view.width * previewScale).toInt()
        cameraFrame!!.layoutParams = lp
        // All edits take effect only here, when the parameters object is written back to the
        // camera.
        camera!!.parameters = cameraParameters
    }

    /**
     * QUALITY_HIGH supplies codec, bitrate and audio settings; only its frame size is overridden
     * with the chosen video size.
     */
    private fun initCamcorderProfile(optimalVideoSize: Camera.Size?) {
        camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH)
        camcorderProfile!!.videoFrameWidth = optimalVideoSize!!.width
        camcorderProfile!!.videoFrameHeight = optimalVideoSize.height
    }

    /**
     * surfaceCreated sets the button rotations without animation, surfaceChanged opens or restores
     * state according to mode, and surfaceDestroyed frees the camera.
     */
    private val cameraSurfaceCallback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            captureButton.rotation = orientationListener.lastRotation.toFloat()
            switchCameraButton.rotation = orientationListener.lastRotation.toFloat()
            rejectPreviewButton.rotation = orientationListener.lastRotation.toFloat()
            acceptPreviewButton.rotation = orientationListener.lastRotation.toFloat()
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            if (holder.surface == null) {
                return
            }
            // Since mode is already PREVIEW, enterPreviewMode only reassigns previewBitmap and
            // leaves the camera closed.
            if (mode == Mode.PREVIEW && previewBitmap != null) {
                enterPreviewMode(arrayOf(previewBitmap))
                return
            } else if (mode == Mode.CAPTURE) {
                if (!previewStarted) {
                    startCameraPreview()
                }
            } else {
                // Reached on the first surface change, while mode is null, and in PREVIEW without
                // a bitmap.
                enterCaptureMode()
            }
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            releaseCamera()
        }
    }

    /**
     * Without reveal coordinates or a view, the dialog closes at once. Otherwise a circle shrinks
     * from the full diagonal to 0, centered on the reveal origin when toStartPoint is true or on
     * the view center after a result, and dismiss runs at the end.
     */
    private fun dismissWithAnimation(toStartPoint: Boolean) {
        if (arguments == null || requireArguments()[REVEAL_FROM_X_ARG] == null ||
            requireArguments()[REVEAL_FROM_Y_ARG] == null || getView() == null
        ) {
            dismiss()
            return
        }
        val eventX = if (toStartPoint) requireArguments().getInt(REVEAL_FROM_X_ARG) else requireView().measuredWidth / 2
        val eventY = if (toStartPoint) requireArguments().getInt(REVEAL_FROM_Y_ARG) else requireView().measuredHeight / 2
        val dialogDiagonal = sqrt(
            (requireView().measuredWidth * requireView().measuredWidth + requireView().measuredHeight * requireView().measuredHeight).toDouble()
        ).toFloat()
        val revealAnim = ViewAnimationUtils
            .createCircularReveal(getView(), eventX, eventY, dialogDiagonal, 0f)
            .setDuration(REVEAL_CONCEAL_ANIMATION_DURATION.toLong())
        revealAnim.interpolator = DecelerateInterpolator()
        revealAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                dismiss()
            }
        })
        revealAnim.start()
    }

    /**
     * Does nothing when already in capture mode. mode is assigned last, so the guard trips only
     * once setup has run. The switch button is hidden when fewer than two cameras exist; otherwise
     * it gets its click handler here.
     */
    private fun enterCaptureMode() {
        if (mode == Mode.CAPTURE) {
            return
        }
        startCameraPreview()
        if (canTakeVideos()) {
            animateViews(View.VISIBLE, switchCameraButton, captureButton, captureLabel)
        } else {
            animateViews(View.VISIBLE, switchCameraButton, captureButton)
        }
        animateViews(View.GONE, rejectPreviewButton, acceptPreviewButton)
        switchCameraButton.bringToFront()
        captureButton.bringToFront()
        cameraPreviewSurface.setBackgroundColor(Color.TRANSPARENT)
        if (Camera.getNumberOfCameras() < 2) {
            switchCameraButton.visibility = View.GONE
        } else {
            switchCameraButton.setOnClickListener { switchCameras() }
        }
        mode = Mode.CAPTURE
    }

    /**
     * Views already at the target visibility are skipped, so repeated calls do not replay their
     * animations.
     */
    private fun animateViews(visibility: Int, vararg views: View) {
        for (v in views) {
            if (v.visibility != visibility) {
                v.startAnimation(UiUtils.scaleVisibility(v, visibility))
            }
        }
    }

    /**
     * Takes an array so the reject handler can clear the caller's slot. A null entry falls back to
     * capture mode. Entering preview stops and releases the camera. The bitmap from ImageBlur.blur
     * is both shown and, on accept, saved. Reject recycles the picture, requests a collection and
     * returns to capture.
     */
    private fun enterPreviewMode(bitmap: Array<Bitmap?>) {
        if (bitmap[0] == null) {
            enterCaptureMode()
            return
        }
        previewBitmap = bitmap[0]
        // previewBitmap is updated before this check, so a repeat call while already previewing
        // only swaps the stored bitmap.
        if (mode == Mode.PREVIEW) {
            return
        }
        stopCameraPreview()
        releaseCamera()
        animateViews(View.GONE, switchCameraButton, captureButton)
        animateViews(View.VISIBLE, rejectPreviewButton, acceptPreviewButton)
        acceptPreviewButton.bringToFront()
        rejectPreviewButton.bringToFront()
        val intrinsicBlur = ImageBlur.blur(previewBitmap!!)
        imagePreview!!.setImageBitmap(intrinsicBlur)
        acceptPreviewButton.setOnClickListener { saveImageAndReturnResult(intrinsicBlur) }
        rejectPreviewButton.setOnClickListener {
            bitmap[0]!!.recycle()
            bitmap[0] = null
            previewBitmap!!.recycle()
            previewBitmap = null
            System.gc()
            imagePreview!!.setImageBitmap(null)
            enterCaptureMode()
        }
        mode = Mode.PREVIEW
    }

    /**
     * Cancels any pending focus, removes the old marker and reads fresh parameters. It does
     * nothing unless the camera supports FOCUS_MODE_AUTO. A focus area is set only when the camera
     * accepts at least one, using a 75 px half-size square at the highest area weight, 1000.
     */
    private fun focusAtTouchEvent(touchEvent: MotionEvent) {
        if (camera == null) return
        camera!!.cancelAutoFocus()
        if (focusTarget != null) {
            view.removeView(focusTarget)
            focusTarget = null
        }
        val parameters: Parameters = camera!!.parameters
        if (parameters.supportedFocusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
            if (!parameters.focusMode.equals(Parameters.FOCUS_MODE_AUTO, ignoreCase = true)) {
                parameters.focusMode = Parameters.FOCUS_MODE_AUTO
            }
            if (parameters.maxNumFocusAreas > 0) {
                val focusRect = calculateTapArea(touchEvent, 75)
                val focusAreas = ArrayList<Camera.Area>()
                focusAreas.add(Camera.Area(focusRect, 1000))
                parameters.focusAreas = focusAreas
            }
            try {
                camera!!.parameters = parameters
                // The preview is restarted after the parameters are written. autoFocus receives
                // the new FocusView as its callback object.
                camera!!.startPreview()
                focusTarget = animateFocusTarget(Point(touchEvent.x.toInt(), touchEvent.y.toInt()))
                camera!!.autoFocus(focusTarget)
            } catch (e: Exception) {
                Logger.error(this::class.java.name, "Unable to set camera parameters: ", e)
            }
        }
    }

    /**
     * Output EXIF orientation is (currentRotation + rotationFor(display.rotation)) % 360. On Q and
     * later, the row carries RELATIVE_PATH and ORIENTATION and the JPEG is written into its Uri;
     * that Uri can be null if insert fails. Earlier versions write a file under PHOTOS_FOLDER,
     * register its path and write the EXIF tag.
     */
    private fun saveImageAndReturnResult(bitmap: Bitmap) {
        val storageDir = File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), PHOTOS_FOLDER)
        storageDir.mkdirs()
        val outputExifOrientation = (orientationListener.currentRotation + UiUtils.rotationFor(display.rotation)) % 360
        var out: OutputStream? = null
        try {
            // The pattern uses dashes instead of colons, so the timestamp is usable as a file
            // name.
            val timeStamp = SimpleDateFormat(DATE_FORMAT).format(Date())
            val contentResolver = MainApplication.instance.contentResolver
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, timeStamp)
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
            val outputMediaFile = File(storageDir, timeStamp + PHOTO_FILE_FORMAT)
            var imageUri: Uri? = null
            if (DeviceUtils.isQOrLater()) {
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
                values.put(MediaStore.Images.ImageColumns.ORIENTATION, outputExifOrientation)
                values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                imageUri = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
                if (imageUri != null) {
                    out = contentResolver.openOutputStream(imageUri)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                }
            } else {
                values.put(MediaStore.Images.ImageColumns.DATA, outputMediaFile.absolutePath)
                imageUri = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
                out = FileOutputStream(outputMediaFile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                saveExifAttributes(ExifInterface(outputMediaFile.absolutePath), outputExifOrientation)
            }
            // Reached only when no I/O exception was thrown, so a failed save neither reports a
            // result nor closes the dialog.
            if (cameraDialogCallbacks != null) {
                cameraDialogCallbacks!!.onImageAvailable(imageUri)
            }
            dismissWithAnimation(false)
        } catch (e: FileNotFoundException) {
            Logger.error(this::class.java.name, "Could not open file: ", e)
        } catch (e: IOException) {
            Logger.error(this::class.java.name, "Error while I/O on file: ", e)
        } finally {
            try {
                if (out != null) {
                    out.flush()
                    out.close()
                }
            } catch (e: IOException) {
                Logger.error(this::class.java.name, "Could not close FileOutputStream: ", e)
            }
        }
    }

    @Throws(IOException::class)
    private fun saveExifAttributes(oldExif: ExifInterface, exifOrientation: Int) {
        // Put the orientation tag into the file's attributes, then write them back into the JPEG
        val tagValue: String = UiUtils.toExifOrientation(exifOrientation).toString()
        oldExif.setAttribute(ExifInterface.TAG_ORIENTATION, tagValue)
        oldExif.saveAttributes()
    }

    /**
     * With a non-empty list, pictures need an exact "image" entry; for example, ["video"] gives
     * false.
     */
    private fun canTakePictures(): Boolean {
        return when {
            mediaSupportedTypesList!!.isNotEmpty() -> mediaSupportedTypesList!!.contains("image")
            else -> true
        }
    }

    /**
     * Mirrors canTakePictures with the exact entry "video".
     */
    private fun canTakeVideos(): Boolean {
        return when {
            mediaSupportedTypesList!!.isNotEmpty() -> mediaSupportedTypesList!!.contains("video")
            else -> true
        }
    }

    /**
     * The marker is rotated by the inherited compensation minus the display rotation, so it stays
     * upright, and is added to the root view so focusAtTouchEvent can remove it later.
     */
    private fun animateFocusTarget(point: Point): FocusView {
        val focusTarget = FocusView(activity, FocusView.FocusConfig(activity, point), 0)
        focusTarget.rotation =
            (getRotationCompensation(orientationListener.lastRotation) - UiUtils.rotationFor(display.rotation)).toFloat()
        view.addView(focusTarget)
        return focusTarget
    }

    /**
     * Non-down events give an empty rect. For a 1080x1920 surface, a touch at (540, 960) with size
     * 75 gives pixels 465..615 by 885..1035. Integer division maps these to 861..1138 by
     * 921..1078, which after shifting is -139..138 by -79..78.
     */
    private fun calculateTapArea(event: MotionEvent, touchSizeDimens: Int): Rect {
        if (event.action != MotionEvent.ACTION_DOWN) {
            return Rect(0, 0, 0, 0)
        }
        val x = event.x
        val y = event.y
        val touchMajor = touchSizeDimens.toFloat()
        val touchMinor = touchSizeDimens.toFloat()
        val touchRect = Rect(
            (x - touchMajor).toInt(),
            (y - touchMinor).toInt(),
            (x + touchMajor).toInt(),
            (y + touchMinor).toInt()
        )
        // Map to the camera's -1000..1000 focus coordinate space
        val left = touchRect.left * 2000 / cameraPreviewSurface.width
        val top = touchRect.top * 2000 / cameraPreviewSurface.height
        val right = touchRect.right * 2000 / cameraPreviewSurface.width
        val bottom = touchRect.bottom * 2000 / cameraPreviewSurface.height
        return Rect(left - 1000, top - 1000, right - 1000, bottom - 1000)
    }

    /**
     * Only the controls rotate, over 400 ms with an overshoot, while the locked activity and the
     * preview stay fixed.
     */
    private fun rotateViews(rotationToCompensate: Int) {
        captureButton.animate().rotation(rotationToCompensate.toFloat()).setDuration(ROTATION_ANIMATION_DURATION.toLong()).setInterpolator(rotateInterpolator)
        switchCameraButton.animate().rotation(rotationToCompensate.toFloat()).setDuration(ROTATION_ANIMATION_DURATION.toLong()).setInterpolator(rotateInterpolator)
        rejectPreviewButton.animate().rotation(rotationToCompensate.toFloat()).setDuration(ROTATION_ANIMATION_DURATION.toLong()).setInterpolator(rotateInterpolator)
        acceptPreviewButton.animate().rotation(rotationToCompensate.toFloat()).setDuration(ROTATION_ANIMATION_DURATION.toLong()).setInterpolator(rotateInterpolator)
        recordingCountdownLayout.animate().rotation(rotationToCompensate.toFloat()).setDuration(ROTATION_ANIMATION_DURATION.toLong()).setInterpolator(rotateInterpolator)
    }

    /**
     * Combines the sensor mounting angle with the display rotation to get the preview rotation.
     * Back camera: sensor 90 with display 0 gives 90. Front camera: sensor 270 with display 0
     * gives (360 − 270) % 360 = 90, and with display 90 gives (360 − 0) % 360 = 0.
     */
    private fun getRotationAngle(): Int {
        val displayAngle = when (display.rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }

        return if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (cameraInfo.orientation + displayAngle) % 360) % 360
        } else {
            (cameraInfo.orientation - displayAngle + 360) % 360
        }
    }

    /**
     * An exact ratio match returns at once; otherwise the closest ratio wins, with the earliest
     * entry kept on ties because of the strict comparison.
     */
    private fun getOptimalPreviewSize(displayCompensatedAspectRatio: Float): Camera.Size? {
        val supportedPreviewSizes = cameraParameters!!.supportedPreviewSizes
            ?: throw RuntimeException("According to docs at least one size must be provided")
        var optimalSize: Camera.Size? = null
        var minDiff = Float.MAX_VALUE
        for (size in supportedPreviewSizes) {
            if (size.width / size.height.toFloat() == displayCompensatedAspectRatio) {
                return size
            }
            if (Math.abs(displayCompensatedAspectRatio - size.width / size.height.toFloat()) < minDiff) {
                optimalSize = size
                minDiff = Math.abs(displayCompensatedAspectRatio - size.width / size.height.toFloat())
            }
        }
        return optimalSize
    }

    /**
     * Same selection as getOptimalPreviewSize, applied to the picture sizes.
     */
    private fun getOptimalCaptureSize(displayCompensatedAspectRatio: Float): Camera.Size? {
        val supportedPictureSizes = cameraParameters!!.supportedPictureSizes
            ?: throw RuntimeException("According to docs at least one size must be provided")
        var optimalSize: Camera.Size? = null
        var minDiff = Float.MAX_VALUE
        for (size in supportedPictureSizes) {
            if (size.width / size.height.toFloat() == displayCompensatedAspectRatio) {
                return size
            }
            if (Math.abs(displayCompensatedAspectRatio - size.width / size.height.toFloat()) < minDiff) {
                optimalSize = size
                minDiff = Math.abs(displayCompensatedAspectRatio - size.width / size.height.toFloat())
            }
        }
        return optimalSize
    }

    /**
     * Target ratio comes from the surface in pixels. The first pass keeps sizes within 0.1 of it
     * that are also preview sizes, choosing the nearest height. If none qualifies, for example a
     * 0.56 portrait surface against only 1.78 landscape sizes, the second pass ignores ratio. A
     * camera with no separate video sizes falls back to the preview list.
     */
    private fun getOptimalVideoSize(w: Int, h: Int): Camera.Size? {
        val targetRatio = w.toDouble() / h
        var optimalSize: Camera.Size? = null
        var minDiff = Double.MAX_VALUE
        var videoSupportedSizes = cameraParameters!!.supportedVideoSizes
        val previewSupportedSizes = cameraParameters!!.supportedPreviewSizes
        if (videoSupportedSizes == null) videoSupportedSizes = previewSupportedSizes
        for (size in videoSupportedSizes) {
            val ratio = size.width.toDouble() / size.height
            if (Math.abs(ratio - targetRatio) > 0.1) continue
            if (Math.abs(size.height - h) < minDiff &&
                previewSupportedSizes.contains(size)
            ) {
                optimalSize = size
                minDiff = Math.abs(size.height - h).toDouble()
            }
        }
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE
            for (size in videoSupportedSizes) {
                if (Math.abs(size.height - h) < minDiff &&
                    previewSupportedSizes.contains(size)) {
                    optimalSize = size
                    minDiff = Math.abs(size.height - h).toDouble()
                }
            }
        }
        return optimalSize
    }

    /**
     * The camera is unlocked so the recorder can take it. The calls follow MediaRecorder's
     * required order: camera, sources, profile, output file, duration, orientation, prepare. The
     * early false returns leave the recorder to startRecordVideo's releaseMediaRecorder; the
     * prepare failures release it here.
     */
    fun prepareVideoRecorder(): Boolean {
        mediaRecorder = MediaRecorder()
        camera!!.unlock()
        mediaRecorder!!.setCamera(camera)
        // Set sources
        mediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
        mediaRecorder!!.setVideoSource(MediaRecorder.VideoSource.CAMERA)

        // Set a CamcorderProfile
        if (null == camcorderProfile) {
            Logger.error("Camcorder Profile is NULL, has it been initialized?")
            return false
        }
        mediaRecorder!!.setProfile(camcorderProfile)

        // Set the output file
        outputMediaVideoFile = getOutputMediaVideoFile()
        if (outputMediaVideoFile == null) {
            Logger.error("OutputMediaVideoFile is NULL!")
            return false
        }
        mediaRecorder!!.setOutputFile(outputMediaVideoFile!!.path)
        // The limit is converted to milliseconds, so 30 gives 30000.
        mediaRecorder!!.setMaxDuration(maxVideoRecordingLengthSeconds * 1000)
        // The hint is the sensor orientation only when lastRotation is 0; any other rotation
        // records with hint 0.
        if (orientationListener.lastRotation != 0) {
            mediaRecorder!!.setOrientationHint(0)
        } else {
            mediaRecorder!!.setOrientationHint(cameraInfo.orientation)
        }

        // Prepare configured MediaRecorder
        return try {
            mediaRecorder!!.prepare()
            true
        } catch (e: IllegalStateException) {
            Logger.error("IllegalStateException preparing MediaRecorder: " + e.message)
            releaseMediaRecorder()
            false
        } catch (e: IOException) {
            Logger.error("IOException preparing MediaRecorder: " + e.message)
            releaseMediaRecorder()
            false
        }
    }

    /**
     * Returns null when external storage is not mounted or the Videos folder cannot be created;
     * otherwise it builds a VID_ name from a second-resolution, Locale.US timestamp.
     */
    private fun getOutputMediaVideoFile(): File? {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED, ignoreCase = true)) {
            return null
        }
        val outputVideoDirectory = File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "EventApp/Videos")
        if (!outputVideoDirectory.exists() && !outputVideoDirectory.mkdirs()) {
            Logger.error("failed to create directory")
            return null
        }
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        return File(
            outputVideoDirectory.path + File.separator + "VID_" + timeStamp + ".mp4"
        )
    }

    /**
     * Does nothing when no recorder exists, so several paths can call it in turn. reset precedes
     * release, and the camera is locked again so this process can use it after recording.
     */
    fun releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder!!.reset()
            mediaRecorder!!.release()
            mediaRecorder = null
            if (camera != null) {
                camera!!.lock()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        captureButton.setOnClickListener(null)
    }

    /**
     * CAPTURE shows the live preview and capture controls; PREVIEW shows a taken picture with
     * accept and reject.
     */
    internal enum class Mode {
        CAPTURE, PREVIEW
    }

    /**
     * The argument keys are read from the fragment arguments in onCreateDialog, onCreateView and
     * dismissWithAnimation.
     */
    companion object {
        const val CLIPPING_BACKGROUND = "CameraDialogFragment#ClippingBackground"
        const val REVEAL_FROM_X_ARG = "FeedCameraDialogFragment#EVENT_X"
        const val REVEAL_FROM_Y_ARG = "FeedCameraDialogFragment#EVENT_Y"
        const val MAX_VIDEO_RECORDING_LENGTH_ARG = "FeedCameraDialogFragment#MAX_VIDEO_RECORDING_LENGTH"
        const val MEDIA_SUPPORTED_TYPES_ARG = "FeedCameraDialogFragment#MEDIA_SUPPORTED_TYPES_ARG"
        private const val FOCUS_PRIORITY_MULTIPLIER = 10
        const val ROTATION_ANIMATION_DURATION = 400
        const val THROTTLE_DURATION = 2000
        const val REVEAL_CONCEAL_ANIMATION_DURATION = 600
        const val DEFAULT_SAVE_DIRECTORY = "EventApp"
        /**
         * Resolved under the app's external Pictures directory by saveImageAndReturnResult.
         */
        const val PHOTOS_FOLDER = "$DEFAULT_SAVE_DIRECTORY/Photos"
        const val DATE_FORMAT = "yyyy.MM.dd HH-mm-ss"
        const val PHOTO_FILE_FORMAT = ".jpg"
    }
}
