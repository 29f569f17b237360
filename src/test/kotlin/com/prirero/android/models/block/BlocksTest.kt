package com.prirero.android.models.block

import android.text.InputType
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.AppTestRunner
import com.prirero.android.NavDocScreens
import com.prirero.android.fragments.BlocksNavFragment
import com.tevapharm.tevameetings.R
import o.AppState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The blocks of the Feedback screen the backend stand-in serves (text, list row, a text block
 * with its own data source, select, input, slider, card with actions, meeting card) shown in the
 * blocks screen; the select and input blocks hand what the person chose and typed to the screen's
 * send action.
 */
@RunWith(AppTestRunner::class)
class BlocksTest {
    private val screens = NavDocScreens()

    @After
    fun stop() = screens.backend.shutdown()

    private fun open(): BlocksNavFragment = screens.open<BlocksNavFragment>(R.id.to_fragment_blocks, "info").also { screen ->
        screens.waitFor { screen.blockCreators.size == 8 && screen.blockCreators[2].viewHolder.titleView?.text?.isNotEmpty() == true }
    }

    private fun BlockCreator<*, *, *>.text(id: Int) = viewHolder.blockView.findViewById<TextView>(id).text.toString()

    @Test
    fun theFeedbackScreenShowsItsBlocksAndLoadsTheirOwnDataSource() {
        val screen = open()
        val blocks = screen.blockCreators
        assertEquals(listOf(BlockType.TEXT, BlockType.LIST_ROW, BlockType.TEXT, BlockType.SELECT, BlockType.EDIT_TEXT,
            BlockType.SLIDER, BlockType.CARD, BlockType.MEETING), screen.navView!!.blockInfos.map { it.blockType })
        assertEquals("Tell us what you think", blocks[0].text(R.id.block_title))
        assertEquals("Your answers help us plan the next edition.", blocks[0].text(R.id.block_body))
        assertEquals("Open the PDF", blocks[1].text(R.id.block_subtitle))
        // The venue block has no data of its own: its data source gives it.
        assertEquals("Hall A, first floor", blocks[2].text(R.id.block_body))
        assertEquals("Partner meeting", blocks[7].text(R.id.titleTextView))
    }

    @Test
    fun theSelectAndInputBlocksHandWhatWasChosenAndTypedToTheSendAction() {
        // Taps are debounced against the time since boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        val screen = open()
        val select = screen.blockCreators[3]
        assertEquals("Rate the event", select.text(R.id.selectBlockText))
        select.viewHolder.blockView.performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.selectableBlockListRecyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("Good", select.text(R.id.selectBlockText))
        screen.blockCreators[4].viewHolder.blockView.findViewById<TextView>(R.id.editText).text = "Great coffee"

        val params = mutableMapOf<String, Any>()
        screen.addParamsToNavigationAction("send_data", params)
        assertEquals(mapOf("rating" to "4", "comment" to "Great coffee"), params)
    }

    /** The input block, given no mode, asks the keyboard for text. */
    @Test
    fun theInputBlockWithoutAModeAsksTheKeyboardForText() {
        val text = open().blockCreators[4].viewHolder.blockView.findViewById<TextView>(R.id.editText)
        assertEquals(InputType.TYPE_CLASS_TEXT, text.inputType and InputType.TYPE_MASK_CLASS)
    }

    /** An error colour that is no colour leaves the input block shown, with its hint. */
    @Test
    fun anInputBlockWhoseErrorColourIsNoColourIsShown() {
        @Suppress("UNCHECKED_CAST")
        val comment = ((AppState.getInstance().documents["info"]!!["ds"] as Map<String, Any>)["source"] as List<Map<String, Any>>)[4]
        (comment["data"] as MutableMap<String, Any>)["theme"] = mapOf("color_error" to "not a colour")
        val input = open().blockCreators[4].viewHolder.blockView.findViewById<TextInputLayout?>(R.id.editTextInput)
        assertEquals("Your comment", input?.hint?.toString())
    }

    /** A mention whose suggestions fail to load (their script's URL stops at a hidden site) only reports that failure. */
    @Test
    fun aMentionWhoseSuggestionsFailToLoadOnlyReportsThatFailure() {
        @Suppress("UNCHECKED_CAST")
        val comment = ((AppState.getInstance().documents["info"]!!["ds"] as Map<String, Any>)["source"] as List<Map<String, Any>>)[4]
        (comment["data"] as MutableMap<String, Any>)["actions"] = mapOf("autocomplete" to mapOf("path" to "feed/mentions"))
        val text = open().blockCreators[4].viewHolder.blockView.findViewById<TextView>(R.id.editText)
        text.append("@")
        text.append("A")
        screens.waitFor { ShadowLog.getLogsForTag("Crashlytics").isNotEmpty() }
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").none { it.throwable is NoSuchElementException })
    }
}
