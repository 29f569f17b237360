package com.prirero.android.modules.feed

import android.graphics.Bitmap
import android.net.Uri
import android.view.ContextThemeWrapper
import android.widget.LinearLayout
import android.widget.TextView
import com.prirero.android.AppTestRunner
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.common.AttachmentBlockCreator
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendStub

/**
 * J19: the feed the backend stand-in serves: a post with its channel, a long text that expands,
 * an attachment, its comments and the button for earlier ones; a photo attached to a new post
 * becomes the post's media part.
 */
@RunWith(AppTestRunner::class)
class FeedTest {
    private lateinit var backend: BackendStub
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_PrireRo)

    @Before
    fun start() {
        backend = BackendStub.start()
    }

    @After
    fun stop() = backend.shutdown()

    private fun blocksOf(navId: String): List<BlockInfo<*, *>> {
        val request = Request.Builder().url("${backend.nodeUrl()}/api/v1/eid/E1/bootstrap").build()
        val bootstrap = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        val mapper = ObjectMapperFactory.getObjectMapper()
        val navDoc = mapper.convertValue(mapper.readTree(bootstrap).path("navs").path(navId), NavDoc::class.java)
        return runBlocking { navDoc.sourceLoader!!.load<List<BlockInfo<*, *>>>().first() }
    }

    private fun show(info: BlockInfo<*, *>): BlockCreator<*, *, *> =
        info.newBlockCreator.createNewBlockView(LinearLayout(context), 1).setupBlockView().themeBlockView()

    @Test
    fun aPostShowsItsChannelAttachmentAndCommentsAndItsLongTextExpands() {
        val post = show(blocksOf("home")[0])
        val view = post.viewHolder.blockView
        assertEquals("Ada Quill in Main hall", view.findViewById<TextView>(R.id.tvTitle).text.toString())
        val text = view.findViewById<TextView>(R.id.tvDescription)
        assertEquals(203, text.text.length)
        assertTrue(text.text.endsWith("..."))

        view.findViewById<TextView>(R.id.btnExpand).performClick()
        assertTrue(text.text.length > 203)
        assertTrue(text.text.endsWith("in the queue."))

        val attachments = view.findViewById<LinearLayout>(R.id.llAttachments)
        assertEquals("Programme", attachments.getChildAt(0).findViewById<TextView>(R.id.tvTitle).text.toString())

        val comments = view.findViewById<LinearLayout>(R.id.llInnerBlocks)
        val names = (0 until comments.childCount).mapNotNull { comments.getChildAt(it).findViewById<TextView?>(R.id.tvName)?.text?.toString() }
        assertEquals(listOf("Ben Moss", "Cleo Park"), names)
        assertTrue((0 until comments.childCount).any { (comments.getChildAt(it) as? TextView)?.text == "Load previous comments" })
    }

    @Test
    fun aPhotoAttachedToANewPostIsSentAsTheMultipartMedia() {
        val attachment = blocksOf("new_post")[1].newBlockCreator.createNewBlockView(LinearLayout(context), 2)
            .setupBlockView().themeBlockView() as AttachmentBlockCreator
        val photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        @Suppress("UNCHECKED_CAST")
        val media = attachment.viewHolder.generateImageInputParams(photo, "/tmp/photo.jpg") as Map<String, Any>
        assertEquals("image/jpeg", media["contentType"])
        assertEquals(mapOf("image_height" to 30, "image_width" to 40), media["size"])

        // The new post's send action gets the input under its key: a media part makes it multipart.
        val post = AppScriptInfo("feed/post", mapOf(attachment.blockInputKey!! to media, "text" to "Hello"))
        assertEquals(AppScriptInfo.AppScriptInfoPostType.MULTIPART_FEED_POST, post.postType)
    }
}
