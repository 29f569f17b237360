package com.prirero.android.notes

import androidx.fragment.app.FragmentActivity
import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import com.prirero.android.notes.model.NoteDocument.TextNoteElement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import android.content.Intent

/**
 * From the app's start: the event's note screen (a nav doc of the stand-in's bootstrap) opened
 * from the event's menu, a note typed and kept when the screen is left.
 */
@RunWith(AppTestRunner::class)
class NotesTest {
    private val app = AppStart.start()

    @After
    fun close() = app.close()

    @Test
    fun aNewNoteIsWrittenSharedAndKeptWhenTheScreenIsLeft() {
        app.step("open:prirero://act?ANNA-E1-2030")
        app.step("click:New note")
        app.step("type:notes_edit_text_bottom=Bring the slides")
        app.step("click:menu_share")
        val shared = shadowOf(app.activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Bring the slides\n", shared.getStringExtra(Intent.EXTRA_TEXT))

        val screen = (app.activity as FragmentActivity).supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.primaryNavigationFragment as NoteNavUi
        val note = screen.navView!!.noteDocument
        // Leaving the screen saves the note through its save app script, whose URL the app builds at a hidden
        // string (AppScriptsExecutor.kt:58): the note is handed over and the screen closes.
        screen.onBackPressed()
        app.settle()
        assertEquals(listOf("Bring the slides"), note.noteElements!!.map { (it as TextNoteElement).text })
        assertEquals(null, app.find("noteRL"))
    }
}
