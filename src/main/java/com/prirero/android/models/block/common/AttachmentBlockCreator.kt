/*
 * Lets a form block take one photo or one video, from the gallery or the camera, shows a preview
 * of it, and reports it as the block's input. setupBlockView picks the start layout: the picker,
 * or an image preview. The gallery path sends a local broadcast and waits on a one-shot receiver,
 * and the camera path opens a dialog fragment once permissions are granted. Images are re-encoded
 * to a cached JPEG off the main thread before preview, while videos are length-checked, copied and
 * thumbnailed off the main thread and then played through a controller. The creator writes the
 * URIs, thumbnail and isVideoPost flag into its view holder, whose inputValue turns them into a
 * map; restoreFromBundle expects the values from bundleToRestore nested under a key built from
 * blockInputKey.
 */
package com.prirero.android.models.block.common

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import com.prirero.android.fragments.dialogs.feed.CameraDialogCallbacks
import com.prirero.android.fragments.dialogs.feed.CameraDialogFragment
import com.prirero.android.fragments.dialogs.feed.CompressingVideoDialog
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.NewBlockCreator
import com.tevapharm.tevameetings.R

import java.io.ByteArrayInputStream

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import common.Logger
import common.ViewUtils.Companion.findActivity
import common.ViewUtils.Companion.setOnClickDebounced
import core.PermissionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import o.BitmapUtils
import o.FileUtils
import o.ImageLoader
import o.MainApplication
import o.PlayerControllers
import o.PlayerViewWrapper
import o.TemplateRenderer
import o.ServiceLocator
import o.VideoPlayer
import o.VideoUtils

/**
 * The creator holds the control flow (picking, compressing, playback, layout switching), and
 * AttachmentViewHolder holds the views and the values the input is built from.
 */
class AttachmentBlockCreator : NewBlockCreator<AttachmentContent, AttachmentBlockCreator.AttachmentViewHolder>() {

    /**
     * Set by the gallery receiver, the camera callback or a restore, and read by the url getter as
     * a fallback. placePreviewImage copies it into the view holder, and clearPreviewStatus nulls
     * it.
     */
    var imageUri: Uri? = null
    /**
     * Replaced each time the compressing dialog is shown; dismissCompressingVideoDialog checks it
     * for null, so dismissing before any show does nothing.
     */
    private var compressingVideoDialog: CompressingVideoDialog? = null
    /**
     * Controller for the current video preview; null until a video is placed, and the resume and
     * pause helpers skip work while it is null.
     */
    private var controller: VideoPlayer? = null

    /**
     * One-shot receiver for the gallery result: requestImageFromGallery registers it, and it
     * unregisters itself after its first delivery. An image extra wins over a video extra; when
     * both are null nothing is previewed, but the receiver is still removed.
     */
    private val mImageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val currentActivity = viewHolder.itemView.context
            // Assigns the field rather than a local, so placePreviewImage later copies this same
            // value into the view holder.
            imageUri = intent.getParcelableExtra("PrireRoActivity#imageUri")
            val videoUri = intent.getParcelableExtra<Uri>("PrireRoActivity#videoUri")
            if (imageUri != null) {
                showPreviewImage(imageUri)
            } else if (videoUri != null) {
                showPreviewVideo(videoUri)
            }
            LocalBroadcastManager.getInstance(currentActivity).unregisterReceiver(this)
        }
    }

    /**
     * Builds a new Bundle on each read from the view holder's current values; any of them may be
     * null when nothing is attached, and the Bitmap thumbnail is stored as a Parcelable.
     */
    public override val bundleToRestore: Bundle get() {
        val result = Bundle()
        result.putParcelable("imageUri", viewHolder.imageUri)
        result.putParcelable("videoUri", viewHolder.videoUri)
        result.putParcelable("videoThumbnail", viewHolder.videoThumbnail)
        return result
    }

    /**
     * Nothing is restored when the nested bundle is missing. A saved image goes through the full
     * compress-and-preview path again, while a saved video skips copying and goes straight to
     * playback with its saved thumbnail.
     */
    override fun restoreFromBundle(bundle: Bundle) {
        val innerBundle = bundle.getBundle("blocks_nav_" + blockInputKey)
        if (innerBundle != null) {
            val imageUri = innerBundle.getParcelable<Uri>("imageUri")
            if (imageUri != null) {
                this.imageUri = imageUri
                showPreviewImage(imageUri)
            }
            val videoUri = innerBundle.getParcelable<Uri>("videoUri")
            if (videoUri != null) {
                // The thumbnail is set before playback is placed, so the holder's video input can
                // build its thumbnail entry.
                viewHolder.videoThumbnail = innerBundle.getParcelable("videoThumbnail")
                // encodedPath keeps percent-escapes, and placePreviewVideo hands that string both
                // to Uri.parse and to the player.
                placePreviewVideo(videoUri.encodedPath)
            }
        }
    }

    /**
     * Also drops the gallery receiver, so a pick result that is still pending is no longer
     * delivered to this block; LocalBroadcastManager ignores a receiver that is not registered.
     */
    public override fun unregisterFromChanges() {
        super.unregisterFromChanges()
        LocalBroadcastManager.getInstance(viewHolder.itemView.context)
                .unregisterReceiver(mImageReceiver)
    }

    /**
     * Hides the picker, shows the preview layout and, when the url getter gives a value, loads its
     * optionalRender result into the image view; an empty result skips the load. The remove button
     * is wired here to reset state and go back to the picker.
     */
    private fun setImagePreviewMode() {
        viewHolder.mPickerLayout.visibility = View.GONE
        viewHolder.mPreviewLayout.visibility = View.VISIBLE

        val url = this.url

        if (url != null) {
            val imageUrl = optionalRender(url)
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.load(imageUrl, viewHolder.mImage)
            }
        }

        // getRemoveImageLabel falls back to the generic remove label when the photo-specific one
        // is empty.
        viewHolder.mRemoveBtn.text = optionalRender(getRemoveImageLabel(blockContent!!))
        viewHolder.mRemoveBtn.setOnClickListener {
            // Clearing comes first, so blockContent.url and both imageUri fields are null by the
            // time the picker is shown again.
            clearPreviewStatus()
            setPickerMode()
        }
    }

    /**
     * Decodes the picked image on the calling thread, then on the IO dispatcher re-encodes it as
     * JPEG and writes it to the cache under the URI's last path segment, and places that file path
     * as the preview. Any exception in the coroutine is logged, and an alert offers to pick from
     * the gallery again or to dismiss. A null imageUri throws at the !! before the coroutine
     * starts.
     */
    private fun showPreviewImage(imageUri: Uri?) {
        val resolver = viewHolder.itemView.context.contentResolver
        val bitmap = BitmapFactory.decodeStream(resolver.openInputStream(imageUri!!))

        val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
            Logger.log(exception)
            val strings = ServiceLocator.translator()
            AlertDialog.Builder(viewHolder.blockView.context)
                .setMessage(strings.translate("camera_nav.image_format_not_supported"))
                .setPositiveButton(strings.translate("general.try_again"), { dialog, _ ->
                    requestImageFromGallery()
                    dialog.dismiss()
                })
                .setNegativeButton(strings.translate("general.dismiss"), { dialog, _ -> dialog.dismiss() })
                .show()
        }

        // MainScope dispatches the launch body on the main thread, so placePreviewImage can touch
        // views once withContext returns.
        MainScope().launch(coroutineExceptionHandler) {
            val compressedImagePath = withContext(Dispatchers.IO + coroutineExceptionHandler) {
                // The cache file name is the URI's last path segment; for example, a URI ending in
                // media/42 gives a file named 42.
                val path = imageUri.toString()
                val imageStream = BitmapUtils.compressToJpeg(bitmap)
                val prepared: ByteArray = imageStream.toByteArray()
                // The bytes are copied out before the stream is closed, and that copy is wrapped
                // in a new stream for the cache write.
                imageStream.close()
                FileUtils.putCacheFile(ByteArrayInputStream(prepared), Uri.parse(path).lastPathSegment, MainApplication.instance).absolutePath
            }

            placePreviewImage(compressedImagePath)
        }
    }

    /**
     * Decodes the cached JPEG rather than the source image, so the displayed bitmap matches the
     * stored file. The file path goes into the image view's tag, which getImageInput reads as the
     * data value, and imageUri goes to the holder for bundleToRestore.
     */
    private fun placePreviewImage(compressedImagePath: String) {
        val bmp = BitmapFactory.decodeFile(compressedImagePath)
        setImagePreviewMode()
        viewHolder.mImage.setImageBitmap(bmp)
        viewHolder.mImage.tag = compressedImagePath
        viewHolder.imageUri = imageUri
    }

    /**
     * Videos longer than the block's limit are rejected with a toast. Otherwise a compressing
     * dialog is shown, the video is prepared on the IO dispatcher and then placed for playback.
     * The dialog is dismissed both on success and in the exception handler, which also shows a
     * toast.
     */
    private fun showPreviewVideo(videoUri: Uri) {
        if (VideoUtils.isLongerThan(videoUri, videoMaxLengthInMillis)) {
            Toast.makeText(
                viewHolder.itemView.context,
                "Video cannot last more than " + blockContent.videoMaxLength + " sec",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            showCompressingVideoDialog()

            val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
                Logger.log(exception)
                dismissCompressingVideoDialog()
                Toast.makeText(viewHolder.itemView.context,
                    "Video file is corrupted or empty",
                    Toast.LENGTH_SHORT)
                    .show()
            }

            MainScope().launch(coroutineExceptionHandler) {
                val videoUrl = withContext(Dispatchers.IO + coroutineExceptionHandler) {
                    prepareVideo(videoUri)
                }

                // A null path from prepareVideo skips playback, but the dialog is still dismissed
                // on the next line.
                videoUrl?.apply { placePreviewVideo(this) }

                dismissCompressingVideoDialog()
            }
        }
    }

    /**
     * videoMaxLength is in seconds: 30 gives 30000 ms. The Long literal makes the product a Long,
     * so a large limit cannot overflow Int.
     */
    private val videoMaxLengthInMillis: Long
        get() = blockContent.videoMaxLength * 1000L

    /**
     * showNow commits the transaction at once, so the dialog is attached before the coroutine
     * begins. The view must sit in an activity that findActivity returns; a null activity throws
     * at the !!.
     */
    private fun showCompressingVideoDialog() {
        compressingVideoDialog = CompressingVideoDialog.newInstance()
        val activity = viewHolder.itemView.findActivity()
        compressingVideoDialog!!.showNow(activity!!.supportFragmentManager, "FeedCompressVideoDialog")
    }

    /**
     * Dismisses the last dialog that was created; the field still holds that reference after
     * dismissal.
     */
    internal fun dismissCompressingVideoDialog() {
        if (compressingVideoDialog != null) {
            compressingVideoDialog!!.dismiss()
        }
    }

    /**
     * Called on the IO dispatcher by showPreviewVideo. It stores the thumbnail on the holder
     * first, then returns the copied video's path, which may be null.
     */
    internal fun prepareVideo(videoUri: Uri): String? {
        viewHolder.videoThumbnail = VideoUtils.createThumbnail(videoUri)
        return VideoUtils.copyVideoToStorage(videoUri)
    }

    /**
     * Marks the post as a video, records the path as the holder's videoUri, gets a controller for
     * this block and starts playback, then attaches the controller to the player view and switches
     * layouts. A null path throws before playback starts, after isVideoPost is already set.
     */
    private fun placePreviewVideo(videoUrl: String?) {
        viewHolder.isVideoPost = true
        viewHolder.videoUri = Uri.parse(videoUrl)
        controller = PlayerControllers.controllerFor(this)
        controller!!.play(videoUrl!!)
        viewHolder.playerView.visibility = View.VISIBLE
        viewHolder.playerView.setController(controller)
        setVideoPreviewMode()
    }

    /**
     * Called only from the video remove button; the controller field keeps its reference
     * afterwards.
     */
    private fun releaseExoVideoPlayer() {
        controller?.release()
    }

    /**
     * Shows the picker when the url getter gives null or an empty string, and the image preview
     * otherwise; it returns the same instance.
     */
    override fun setupBlockView(): AttachmentBlockCreator {
        super.setupBlockView()

        if (TextUtils.isEmpty(url)) {
            setPickerMode()
        } else {
            setImagePreviewMode()
        }

        return this
    }

    // Falls back to the locally picked image when the content has no url
    private val url: String?
        get() {
            return if (blockContent.url == null) {
                if (imageUri != null) imageUri.toString() else null
            } else {
                blockContent.url
            }
        }

    /**
     * Loads the optional gallery and camera icons, gives both tiles the theme's borderless ripple
     * background, and wires their clicks. The camera tile is hidden when the device reports no
     * cameras.
     */
    private fun setPickerMode() {
        viewHolder.mPickerLayout.visibility = View.VISIBLE
        viewHolder.mPreviewLayout.visibility = View.GONE

        val galleryIconUrl = optionalRender(blockContent.galleryIconUrl)
        if (!TextUtils.isEmpty(galleryIconUrl)) {
            ImageLoader.load(galleryIconUrl, viewHolder.mGalleryIcon)
        }

        val cameraIconUrl = optionalRender(blockContent.cameraIconUrl)
        if (!TextUtils.isEmpty(cameraIconUrl)) {
            ImageLoader.load(cameraIconUrl, viewHolder.mCameraIcon)
        }

        // With resolveRefs true, resourceId holds the drawable behind the theme attribute, and
        // both tiles use that drawable.
        val outValue = TypedValue()
        viewHolder.blockView.context.theme.resolveAttribute(
                android.R.attr.selectableItemBackgroundBorderless, outValue, true)
        viewHolder.rlGallery.setBackgroundResource(outValue.resourceId)
        viewHolder.rlCamera.setBackgroundResource(outValue.resourceId)

        if (Camera.getNumberOfCameras() > 0) {
            viewHolder.rlCamera.visibility = View.VISIBLE
            viewHolder.rlCamera.setOnClickDebounced(2000) {
                val cameraFragmentExtras = Bundle()
                // Example: a tile whose top-left is at (100, 800) and which measures 200 by 120
                // yields the event point (200, 860).
                val locationOfView = IntArray(2)
                viewHolder.rlCamera.getLocationOnScreen(locationOfView)

                // Center of the camera button on screen
                locationOfView[0] += viewHolder.rlCamera.measuredWidth / 2
                locationOfView[1] += viewHolder.rlCamera.measuredHeight / 2

                cameraFragmentExtras.putInt("FeedCameraDialogFragment#EVENT_X", locationOfView[0])
                cameraFragmentExtras.putInt("FeedCameraDialogFragment#EVENT_Y", locationOfView[1])
                // The recording limit goes to the dialog in seconds, the same unit as
                // videoMaxLength.
                cameraFragmentExtras.putInt("FeedCameraDialogFragment#MAX_VIDEO_RECORDING_LENGTH", blockContent.videoMaxLength)
                cameraFragmentExtras.putStringArrayList("FeedCameraDialogFragment#MEDIA_SUPPORTED_TYPES_ARG", blockContent.supportedTypes)

                // Without an activity the click does nothing, and the extras built so far are
                // dropped.
                val activity = viewHolder.itemView.findActivity()
                        ?: return@setOnClickDebounced

                // A bitmap of the whole window's root view is passed to the dialog as an argument.
                cameraFragmentExtras.putParcelable("CameraDialogFragment#ClippingBackground",
                        BitmapUtils.viewToBitmap(activity.window.decorView.rootView))

                // Camera, storage-write and audio permissions are requested together; the camera
                // dialog is created only in onGranted.
                PermissionUtils.requestPermissions(activity,
                        object : PermissionUtils.PermissionCallback {
                            override fun onGranted() {
                                val cameraDialogFragment = CameraDialogFragment()
                                cameraDialogFragment.arguments = cameraFragmentExtras
                                cameraDialogFragment.setCameraDialogCallbacks(object : CameraDialogCallbacks {
                                    // A camera photo goes through the same compress-and-preview
                                    // path as a gallery image, after the video flag is cleared.
                                    override fun onImageAvailable(imageUri: Uri) {
                                        viewHolder.isVideoPost = false
                                        this@AttachmentBlockCreator.imageUri = imageUri
                                        showPreviewImage(this@AttachmentBlockCreator.imageUri)
                                    }

                                    // A recorded video skips the length check and the copy: its
                                    // file path goes straight to playback, with the thumbnail the
                                    // dialog supplied.
                                    override fun onVideoAvailable(videoUri: Uri, videoThumbnail: Bitmap) {
                                        viewHolder.isVideoPost = true
                                        viewHolder.videoUri = videoUri
                                        viewHolder.videoThumbnail = videoThumbnail
                                        placePreviewVideo(videoUri.path)
                                    }
                                })
                                cameraDialogFragment.show(activity
                                        .supportFragmentManager, "FeedCameraDialog")
                            }

                            // Both Boolean keys must be present, since a missing one throws at the
                            // !!. The alert appears only when the false list is empty. Its message
                            // comes from the first entry of the true list, and no message is set
                            // for other permissions such as RECORD_AUDIO.
                            override fun onDeclined(declinedPermissions: HashMap<Boolean, List<String>>) {
                                val nonInterceptable = declinedPermissions[false]!!

                                if (nonInterceptable.isEmpty()) {
                                    val builder = AlertDialog.Builder(viewHolder.itemView.context)
                                    builder.setTitle("Grant permissions")
                                        .setPositiveButton("Settings", { _, _ -> PermissionUtils.openAppSettings(activity) })
                                        .setNegativeButton("Cancel", null)
                                    val interceptable = declinedPermissions[true]!!
                                    when (interceptable[0]) {
                                        Manifest.permission.CAMERA -> builder.setMessage("You have to grant Camera permissions in order to take a photo")
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> builder.setMessage("You have to grant Storage permissions in order to take a photo")
                                    }
                                    builder.show()
                                }
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
            }
        } else {
            viewHolder.rlCamera.visibility = View.GONE
        }

        viewHolder.rlGallery.setOnClickListener { requestImageFromGallery() }
    }

    /**
     * Asks for storage permissions, then broadcasts a pick request to the host and registers
     * mImageReceiver for the result action. It is also the retry action after an image fails to
     * decode or compress. Without an activity, the call does nothing.
     */
    internal fun requestImageFromGallery() {
        val activity = viewHolder.itemView.findActivity() ?: return
        PermissionUtils.requestPermissions(activity,
                object : PermissionUtils.PermissionCallback {
                    override fun onGranted() {
                        val context = viewHolder.itemView.context
                        // Each granted request registers the receiver again; it is removed after
                        // its first result or by unregisterFromChanges.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("PrireRoActivity#PickFromGallery"))
                        LocalBroadcastManager.getInstance(context)
                                .registerReceiver(mImageReceiver, IntentFilter("PrireRoActivity#PickFromGalleryResult"))
                    }

                    override fun onDeclined(declinedPermissions: HashMap<Boolean, List<String>>) {
                        val nonInterceptable = declinedPermissions[false]!!

                        // As in the camera flow, the settings alert appears only when the false
                        // list is empty.
                        if (nonInterceptable.isEmpty()) {
                            AlertDialog.Builder(viewHolder.itemView.context)
                                .setTitle("Grant permissions")
                                .setPositiveButton("Settings", { _, _ -> PermissionUtils.openAppSettings(activity) })
                                .setNegativeButton("Cancel", null)
                                .setMessage("You have to grant access to the storage in order to select a photo")
                                .show()
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Mirrors setImagePreviewMode with the video label, but skips loading any image; its remove
     * button also releases the player before clearing state.
     */
    private fun setVideoPreviewMode() {
        viewHolder.mPickerLayout.visibility = View.GONE
        viewHolder.mPreviewLayout.visibility = View.VISIBLE

        viewHolder.mRemoveBtn.text = optionalRender(getRemoveVideoLabel(blockContent!!))
        viewHolder.mRemoveBtn.setOnClickListener {
            releaseExoVideoPlayer()
            clearPreviewStatus()
            setPickerMode()
        }
    }

    /**
     * Resets the state that the preview modes and inputValue read: the image view, the content
     * url, both imageUri fields, and the video URI, thumbnail and flag. The controller field is
     * left as is.
     */
    private fun clearPreviewStatus() {
        viewHolder.mImage.setImageDrawable(null)
        blockContent.url = null
        imageUri = null
        viewHolder.imageUri = null
        viewHolder.videoUri = null
        viewHolder.isVideoPost = false
        viewHolder.videoThumbnail = null
    }

    /**
     * Returns removePhotoLabel unless it is empty, in which case removeLabel is returned; for
     * example, "" and "Remove" give "Remove". The else branch assigns the same value again.
     */
    fun getRemoveImageLabel(attachmentContent: AttachmentContent): String {
        var removePhotoLabel = attachmentContent.removePhotoLabel

        if (removePhotoLabel.isEmpty()) {
            removePhotoLabel = attachmentContent.removeLabel
        } else {
            removePhotoLabel = attachmentContent.removePhotoLabel
        }

        return removePhotoLabel
    }

    /**
     * Same fallback for video: removeVideoLabel, or removeLabel when that one is empty.
     */
    fun getRemoveVideoLabel(attachmentContent: AttachmentContent): String {
        var removeVideoLabel = attachmentContent.removeVideoLabel

        if (removeVideoLabel.isEmpty()) {
            removeVideoLabel = attachmentContent.removeLabel
        } else {
            removeVideoLabel = attachmentContent.removeVideoLabel
        }

        return removeVideoLabel
    }

    /**
     * Applies two optional directives to the remove button: a label colour, rendered with
     * renderValues and resolved by ThemeHelper, and a horizontal gravity. A colour that resolves
     * to null throws at the !!.
     */
    override fun themeBlockView(): AttachmentBlockCreator {
        val directives = blockDirectives
        if (directives.has(THEME_LABEL_COLOR)) {
            viewHolder.mRemoveBtn.setTextColor(ThemeHelper.getInstance().colorOrNull(
                    TemplateRenderer.render(directives.path(THEME_LABEL_COLOR).asText(), renderValues))!!)
        }

        if (directives.has(THEME_BUTTON_GRAVITY)) {
            val gravity = directives.path(THEME_BUTTON_GRAVITY).asText()

            // The cast requires the button's parent to be a LinearLayout. Unknown words fall back
            // to left, so "middle" gives Gravity.LEFT. Assigning the params back makes the button
            // lay out again.
            val params = viewHolder.mRemoveBtn.layoutParams as LinearLayout.LayoutParams
            params.gravity = when (gravity) {
                "left" -> Gravity.LEFT
                "center" -> Gravity.CENTER_HORIZONTAL
                "right" -> Gravity.RIGHT
                else -> Gravity.LEFT
            }
            viewHolder.mRemoveBtn.layoutParams = params
        }

        return this
    }

    /**
     * Resumes the video preview, if any, when the block is shown; onBlockHidden pauses it, so
     * playback follows the block's visibility.
     */
    override fun onBlockVisible() {
        super.onBlockVisible()
        resumeVideoEventually()
    }

    private fun resumeVideoEventually() {
        if (controller != null) {
            controller!!.resume()
        }
    }

    override fun onBlockHidden() {
        super.onBlockHidden()
        pauseVideoEventually()
    }

    private fun pauseVideoEventually() {
        if (controller != null) {
            controller!!.pause()
        }
    }

    /**
     * Holds one block's views and the current attachment's values; the creator writes the URIs,
     * thumbnail and flag, and inputValue turns them into a map.
     */
    class AttachmentViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
        var videoUri: Uri? = null
        var imageUri: Uri? = null
        var isVideoPost: Boolean = false
        var videoThumbnail: Bitmap? = null
        /**
         * The !! lookups make construction throw when the layout lacks that view.
         */
        val mPickerLayout = blockView.findViewById<RelativeLayout>(R.id.rlPicker)!!
        val mPreviewLayout = blockView.findViewById<LinearLayout>(R.id.llPreview)!!

        val rlGallery: RelativeLayout = (blockView.findViewById<RelativeLayout>(R.id.rlGallery))
        val rlCamera: RelativeLayout = (blockView.findViewById<RelativeLayout>(R.id.rlCamera))
        val mGalleryIcon: ImageView = (blockView.findViewById<ImageView>(R.id.ivGallery))
        val mCameraIcon: ImageView = (blockView.findViewById<ImageView>(R.id.ivCamera))
        val mImage: ImageView = blockView.findViewById<ImageView>(R.id.ivImage)!!
        val mRemoveBtn: Button = blockView.findViewById<Button>(R.id.btnRemove)!!
        val playerView: PlayerViewWrapper = blockView.findViewById<PlayerViewWrapper>(R.id.pvVideo)

        override val blockTitleId: Int
            get() = 0

        /**
         * Picks the video or image form from isVideoPost; each form returns an empty map when its
         * data is missing.
         */
        override val inputValue: Any get() {
            return if (isVideoPost) getVideoInput() else getImageInput()
        }

        /**
         * Builds a map with the video URI string as data, video/mp4 as contentType, a size, and a
         * thumbnail entry holding the cached JPEG path, its type and the same size. No thumbnail
         * gives an empty map, and a failed compress or cache write leaves the thumbnail data as an
         * empty string.
         */
        private fun getVideoInput(): Any {
            val bitmap = videoThumbnail

            if (bitmap == null) {
                return HashMap<String, Any>()
            }

            val result = HashMap<String, Any>()
            var thumbnailPath: String
            val width = bitmap.width
            val height = bitmap.height
            val ratio = width.toDouble() / height.toDouble()
            // Scale the longer side to 1200 keeping the aspect ratio
            var refinedHeight = 1200
            var refinedWidth = 1200
            // Examples: 1920x1080 gives a ratio of 1.78 and 1200x675, while 1080x1920 gives
            // 675x1200. A square thumbnail takes the else branch and stays at 1200x1200.
            if (height > width) {
                refinedWidth = (refinedWidth.toDouble() * ratio).toInt()
            } else {
                refinedHeight = (refinedWidth / ratio).toInt()
            }

            try {
                val thumbnailStream = BitmapUtils.compressToJpeg(bitmap)
                val thumbnailBytes = thumbnailStream.toByteArray()
                thumbnailPath = FileUtils.putCacheFile(ByteArrayInputStream(thumbnailBytes),
                        "video_thumbnail.jpg", MainApplication.instance).absolutePath
            } catch (e: Exception) {
                Logger.log(e)
                thumbnailPath = ""
            }

            val thumbnailSettings = HashMap<String, Any>()
            thumbnailSettings.put("contentType", "image/jpeg")
            thumbnailSettings.put("data", thumbnailPath)

            val thumbnailSize = HashMap<String, Any>()
            thumbnailSize.put("height", refinedHeight)
            thumbnailSize.put("width", refinedWidth)

            thumbnailSettings.put("size", thumbnailSize)

            result.put("thumbnail", thumbnailSettings)

            try {
                // Kotlin's toString on a null Uri gives the string "null", so a missing videoUri
                // still yields a data value.
                result.put("data", videoUri.toString())
                result.put("contentType", "video/mp4")

                val sizeSettings = HashMap<String, Any>()
                sizeSettings.put("height", refinedHeight)
                sizeSettings.put("width", refinedWidth)

                result.put("size", sizeSettings)
            } catch (e: Exception) {
                Logger.log(e)
            }

            return result
        }

        /**
         * Reads the drawable and tag that placePreviewImage set: a map is built only when both
         * exist and the tag is non-empty, and otherwise the map is empty. The cast needs the
         * drawable to be a BitmapDrawable.
         */
        private fun getImageInput(): Any {

            val image = mImage.getDrawable()
            val compressedImagePath = mImage.getTag()

            if (image != null && compressedImagePath != null && compressedImagePath.toString().isNotEmpty()) {

                val bitmap = (image as BitmapDrawable).bitmap

                return generateImageInputParams(bitmap,mImage.getTag().toString())
            }
            return HashMap<String, Any>()
        }

        /**
         * The size keys here are image_height and image_width, unlike the height and width keys in
         * the video map; the values are the bitmap's pixel dimensions.
         */
        fun generateImageInputParams(bitmap:Bitmap,savedImagePath:String):HashMap<String, Any>{
            val result = HashMap<String, Any>()
            result.put("contentType", "image/jpeg")
            result.put("data", savedImagePath)

            val sizes = HashMap<String, Any>()
            sizes.put("image_height", bitmap.getHeight())
            sizes.put("image_width", bitmap.getWidth())

            result.put("size", sizes)

            return result
        }
    }

    /**
     * Directive keys that themeBlockView looks up in blockDirectives.
     */
    companion object {
        private const val THEME_LABEL_COLOR = "color_label"
        private const val THEME_BUTTON_GRAVITY = "button_gravity"
    }
}
