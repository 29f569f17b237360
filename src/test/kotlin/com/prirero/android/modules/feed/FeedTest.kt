package com.prirero.android.modules.feed

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prirero.android.AppTestRunner
import com.prirero.android.NavDocScreens
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.fragments.BlocksListNavFragment
import com.prirero.android.fragments.BlocksNavFragment
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.AppScriptButton
import com.prirero.android.models.AppScriptButtonClickListener
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import kotlinx.coroutines.runBlocking
import o.AppState
import o.FileUtils
import o.FocusView
import o.ServiceLocator
import o.UploadPartRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import android.graphics.PixelFormat
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.media.CamcorderProfile
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.prirero.android.fragments.dialogs.feed.CameraDialogFragment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowSystemClock
import stubs.device.ShadowCameraPicture
import java.time.Duration

/**
 * A new post with a photo is sent as a multipart to the backend stand-in, which stores it with
 * its media; the feed (a blocks-list screen) shows its posts, each with its channel, its attachment,
 * its comments and the button for earlier ones, and a long text that expands. The gallery's pick comes back to the attachment
 * block as PrireRoActivity hands it on (its own receiver's actions are hidden strings), and the
 * post's URL is built at the hidden site of AppScriptsExecutor: from there on the test sends the
 * post as the executor does.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedTest {
    private val screens = NavDocScreens()

    @After
    fun stop() = screens.backend.shutdown()

    @Test
    fun aNewPostWithAPhotoIsSentAsAMultipartAndStoredWithItsMedia() {
        val screen = screens.open<BlocksNavFragment>(R.id.to_fragment_blocks, "new_post")
        screens.waitFor { screen.blockCreators.size == 2 }
        val (text, attachment) = screen.blockCreators
        text.viewHolder.blockView.findViewById<TextView>(R.id.editText).text = "Hello from the foyer"

        // The gallery gives a photo.
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "foyer.jpg")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // A content uri, as a gallery gives.
        pickFromTheGallery(attachment, "PrireRoActivity#imageUri", FileUtils.getUriForFile(photo))
        screens.waitFor { (attachment.blockInputValue as Map<*, *>).containsKey("data") }
        // The size is the preview's: the 40x30 photo as shown, its ratio kept.
        val size = (attachment.blockInputValue as Map<*, *>)["size"] as Map<*, *>
        assertEquals(size.toString(), (size["image_width"] as Int) * 3, (size["image_height"] as Int) * 4)

        val params = mutableMapOf<String, Any>()
        screen.addParamsToNavigationAction("send_data", params)
        assertEquals(AppScriptInfo.AppScriptInfoPostType.MULTIPART_FEED_POST, AppScriptInfo("feed/post", params).postType)
        val repository = ServiceLocator.eventRepository()
        runBlocking {
            val (json, files) = ServiceLocator.appScriptsExecutor().postFeedImageOrVideoMultipart(params)
            UploadPartRequest(repository, screens.backend.nodeUrl() + "/api/v1/eid/E1/js/feed/post", json, files).execute()
        }
        val post = screens.backend.store().stored("E1", "feed").last()
        assertEquals("Hello from the foyer", post["text"])
        assertEquals("p1", post["author"])
        assertTrue(post["media_url"].toString().contains("/files/"))
    }

    /** A picked video whose metadata gives no duration is not too long: its compression starts. */
    @Test
    fun aPickedVideoWithoutADurationGoesOnToCompression() {
        val screen = screens.open<BlocksNavFragment>(R.id.to_fragment_blocks, "new_post")
        screens.waitFor { screen.blockCreators.size == 2 }
        val attachment = screen.blockCreators[1]
        val clip = File(RuntimeEnvironment.getApplication().cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }
        pickFromTheGallery(attachment, "PrireRoActivity#videoUri", Uri.fromFile(clip))
        screens.idle()
        assertTrue(screen.requireActivity().supportFragmentManager.findFragmentByTag("FeedCompressVideoDialog") != null)
    }

    @Test
    fun theFeedScreenListsThePostsWithChannelAttachmentAndCommentsAndALongTextExpands() {
        val feed = screens.open<BlocksListNavFragment>(R.id.to_fragment_blocks_list, "home")
        val list = feed.requireView().findViewById<RecyclerView>(R.id.rvBlocks)
        screens.waitFor { list.adapter?.itemCount == 2 && list.childCount > 0 }
        val view = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Ada Quill in Main hall", view.findViewById<TextView>(R.id.tvTitle).text.toString())
        val description = view.findViewById<TextView>(R.id.tvDescription)
        assertEquals(203, description.text.length)
        assertTrue(description.text.endsWith("..."))

        view.findViewById<TextView>(R.id.btnExpand).performClick()
        assertTrue(description.text.endsWith("in the queue."))

        val attachments = view.findViewById<LinearLayout>(R.id.llAttachments)
        assertEquals("Programme", attachments.getChildAt(0).findViewById<TextView>(R.id.tvTitle).text.toString())

        val comments = view.findViewById<LinearLayout>(R.id.llInnerBlocks)
        val names = (0 until comments.childCount).mapNotNull { comments.getChildAt(it).findViewById<TextView?>(R.id.tvName)?.text?.toString() }
        assertEquals(listOf("Ben Moss", "Cleo Park"), names)
        assertTrue((0 until comments.childCount).any { (comments.getChildAt(it) as? TextView)?.text == "Load previous comments" })
        // Shown one under another: each part of the post starts below the one before it.
        val tops = listOf(R.id.tvTitle, R.id.tvTime, R.id.tvDescription, R.id.llAttachments, R.id.llLeftActions, R.id.llInnerBlocks)
            .map { IntArray(2).also { xy -> view.findViewById<View>(it).getLocationInWindow(xy) }[1] }
        assertEquals(tops.sorted().distinct(), tops)
    }

    /** Earlier comments that fail to load (their script's URL stops at a hidden site) leave the post ready to try again. */
    @Test
    fun aFailedLoadOfEarlierCommentsLeavesThePostReadyToTryAgain() {
        val post = firstPost()
        runBlocking { post.loadPreviousPage() }
        assertFalse(post.isLoading)
        assertEquals(2, post.blockContent.inlineBlocks.size)
    }

    /** A footer block's button whose script succeeds leaves the post's left actions as they are. */
    @Test
    fun aFooterBlockButtonThatSucceedsLeavesTheLeftActionsAsTheyAre() {
        @Suppress("UNCHECKED_CAST")
        val data = ((AppState.getInstance().documents["home"]!!["ds"] as Map<String, Any>)["source"] as List<Map<String, Map<String, Any>>>)[0]["data"]!!
        (data["actions"] as MutableMap<String, Any>)["toolbar_actions"] = mapOf("footer_block" to listOf(
            mapOf("order" to 1, "label" to "Going", "action" to mapOf("path" to "feed/going", "params" to mapOf("post_id" to "post1")))))
        val post = firstPost()
        val going = post.viewHolder.itemView.findViewById<LinearLayout>(R.id.llFooterBlock).getChildAt(0)
        val click = shadowOf(going).onClickListener as AppScriptButtonClickListener
        val button = ObjectMapperFactory.getObjectMapper().convertValue(mapOf("order" to 1, "label" to "Going"), AppScriptButton::class.java)
        click.listener!!.onSuccess(click.viewHolder, button, click.blockInfo, emptyList())
        screens.idle()
        assertEquals("Like", post.getBlockData().actions.leftActions[0].label)
    }

    private fun firstPost(): TopicBlockCreator {
        val feed = screens.open<BlocksListNavFragment>(R.id.to_fragment_blocks_list, "home")
        val list = feed.requireView().findViewById<RecyclerView>(R.id.rvBlocks)
        screens.waitFor { list.adapter?.itemCount == 2 && list.childCount > 0 }
        return (list.findViewHolderForAdapterPosition(0) as BlockCreator.BlockViewHolder).blockCreator as TopicBlockCreator
    }

    /**
     * The attachment block's camera (the device stand-in gives the picture) shows the photo it
     * took, and the accepted photo comes back to the block for the post.
     */
    @Test
    @Config(shadows = [ShadowCameraPicture::class])
    fun aPhotoTakenWithTheCameraComesBackToTheAttachmentBlock() {
        val (attachment, camera) = openTheCamera()
        camera.requireView().findViewById<View>(R.id.btnCapture).performClick()
        val accept = camera.requireView().findViewById<View>(R.id.btnAcceptPreview)
        screens.waitFor { accept.hasOnClickListeners() }
        accept.performClick()
        screens.waitFor { (attachment.blockInputValue as? Map<*, *>)?.containsKey("data") == true }
        // The back camera is mounted at 90 degrees: its landscape picture comes back upright.
        val size = (attachment.blockInputValue as Map<*, *>)["size"] as Map<*, *>
        assertTrue(size.toString(), (size["image_height"] as Int) > (size["image_width"] as Int))
    }

    /** A tap on the preview, a finger down and then up, keeps the focus it asked for and its marker. */
    @Test
    fun aTapOnThePreviewKeepsItsFocusMarker() {
        val camera = openTheCamera().second
        val preview = camera.requireView().findViewById<SurfaceView>(R.id.cameraView)
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 320f, 240f, 0))
        val marker = (camera.requireView() as ViewGroup).children.single { it is FocusView }
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 320f, 240f, 0))
        assertTrue(marker.parent != null)
    }

    /** The attachment block's camera, its preview surface up. */
    private fun openTheCamera(): Pair<BlockCreator<*, *, *>, CameraDialogFragment> {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(30, 1, 2, 2, 8000000, 30, 640, 480, 3, 96000, 44100, 2))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = screens.open<BlocksNavFragment>(R.id.to_fragment_blocks, "new_post")
        screens.waitFor { screen.blockCreators.size == 2 }
        val attachment = screen.blockCreators[1]
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        attachment.viewHolder.blockView.findViewById<View>(R.id.rlCamera).performClick()
        screens.idle()
        val camera = screen.requireActivity().supportFragmentManager.findFragmentByTag("FeedCameraDialog") as CameraDialogFragment
        // The preview surface comes up.
        val holder = shadowOf(camera.requireView().findViewById<SurfaceView>(R.id.cameraView)).fakeSurfaceHolder
        val surface = Surface(SurfaceTexture(1))
        val shown = object : SurfaceHolder by holder { override fun getSurface() = surface }
        holder.callbacks.forEach { it.surfaceChanged(shown, PixelFormat.RGBA_8888, 640, 480) }
        return attachment to camera
    }

    /**
     * The block asks for a pick once its permissions are granted; the gallery's one answer, the
     * uri under the given extra, follows.
     */
    private fun pickFromTheGallery(attachment: BlockCreator<*, *, *>, extra: String, uri: Uri) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val gallery = attachment.viewHolder.blockView.findViewById<View>(R.id.rlGallery)
        screens.waitFor { gallery.hasOnClickListeners() }
        val broadcasts = LocalBroadcastManager.getInstance(gallery.context)
        broadcasts.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                broadcasts.unregisterReceiver(this)
                broadcasts.sendBroadcast(Intent("PrireRoActivity#PickFromGalleryResult").putExtra(extra, uri))
            }
        }, IntentFilter("PrireRoActivity#PickFromGallery"))
        gallery.performClick()
    }
}
