package com.prirero.android.models.block

import android.view.ContextThemeWrapper
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.AppTestRunner
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import android.os.Looper
import stubs.server.BackendStub

/**
 * J18: the blocks of the Feedback screen the backend stand-in serves (text, list row, a text block
 * with its own data source, select, input, slider, card with actions, meeting card) become block
 * views; the select and input blocks hand over what the person chose and typed.
 */
@RunWith(AppTestRunner::class)
class BlocksTest {
    private lateinit var backend: BackendStub
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_PrireRo)

    @Before
    fun start() {
        backend = BackendStub.start()
    }

    @After
    fun stop() = backend.shutdown()

    /** The nav doc of that id in the event's bootstrap, and the blocks its data source gives. */
    private fun blocksOf(navId: String): List<BlockInfo<*, *>> {
        val request = Request.Builder().url("${backend.nodeUrl()}/api/v1/eid/E1/bootstrap").build()
        val bootstrap = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        val mapper = ObjectMapperFactory.getObjectMapper()
        val navDoc = mapper.convertValue(mapper.readTree(bootstrap).path("navs").path(navId), NavDoc::class.java)
        return runBlocking { navDoc.sourceLoader!!.load<List<BlockInfo<*, *>>>().first() }
    }

    private fun show(blocks: List<BlockInfo<*, *>>): List<BlockCreator<*, *, *>> {
        val container = RelativeLayout(context)
        return blocks.mapIndexed { i, info ->
            info.newBlockCreator.createNewBlockView(container, i + 1).also { creator ->
                creator.loadLazyBlockData(object : BlockCreator.BlockDataLoadedListener {
                    override fun onBlockDataLoaded() {
                        creator.setupBlockView().themeBlockView()
                    }
                })
                container.addView(creator.viewHolder.blockView)
            }
        }
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun BlockCreator<*, *, *>.text(id: Int) = viewHolder.blockView.findViewById<TextView>(id).text.toString()

    @Test
    fun theFeedbackBlocksAreShownAndTheirOwnDataSourceIsLoaded() {
        val blocks = blocksOf("info")
        assertEquals(listOf(BlockType.TEXT, BlockType.LIST_ROW, BlockType.TEXT, BlockType.SELECT, BlockType.EDIT_TEXT,
            BlockType.SLIDER, BlockType.CARD, BlockType.MEETING), blocks.map { it.blockType })

        val creators = show(blocks)
        assertEquals("Tell us what you think", creators[0].text(R.id.block_title))
        assertEquals("Your answers help us plan the next edition.", creators[0].text(R.id.block_body))
        assertEquals("Open the PDF", creators[1].text(R.id.block_subtitle))
        // The venue block has no data of its own: its data source gives it.
        idleUntil { creators[2].viewHolder.titleView?.text?.isNotEmpty() == true }
        assertEquals("Hall A, first floor", creators[2].text(R.id.block_body))
        assertEquals("Partner meeting", creators[7].text(R.id.titleTextView))
    }

    @Test
    fun theSelectAndInputBlocksHandOverWhatWasChosenAndTyped() {
        // Taps are debounced against the time since boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        val creators = show(blocksOf("info"))
        val select = creators[3]
        assertEquals("Rate the event", select.text(R.id.selectBlockText))
        select.viewHolder.blockView.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val list = sheet.findViewById<RecyclerView>(R.id.selectableBlockListRecyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("4", select.blockInputValue)
        assertEquals("Good", select.text(R.id.selectBlockText))

        val input = creators[4]
        input.viewHolder.blockView.findViewById<TextView>(R.id.editText).text = "Great coffee"
        assertEquals("Great coffee", input.blockInputValue)
        assertEquals("comment", input.blockInputKey)
    }
}
