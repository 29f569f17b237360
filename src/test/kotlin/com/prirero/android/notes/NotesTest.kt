package com.prirero.android.notes

import com.prirero.android.storeBootstrap
import androidx.core.os.bundleOf
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.navdoc.NavDoc
import com.tevapharm.tevameetings.R
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.User
import com.prirero.android.notes.model.NoteDocument.TextNoteElement
import com.prirero.android.utils.ObjectMapperFactory
import o.AppState
import o.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import android.content.Intent

/**
 * J23 from the app's start: the event's note screen (a nav doc of the stand-in's bootstrap) opened
 * through the app's function route, a note typed and kept when the screen is left.
 */
@RunWith(AppTestRunner::class)
class NotesTest {
    private val app = AppStart.start()

    @After
    fun close() = app.close()

    private fun openNav(id: String) {
        ServiceLocator.eventRepository().activeEvent =
            PrireRoEvent(eid = "E1", pid = "p1", nodeUrl = app.backend.nodeUrl(), user = User(id = "p1"))
        storeBootstrap(app.backend)
        // As the app's opennav function does: the nav doc of the registry, on top of the current screen.
        val navDoc = ObjectMapperFactory.getObjectMapper().convertValue(AppState.getInstance().documents[id], NavDoc::class.java)
        (app.activity as PrireRoActivity).navController!!.navigate(R.id.to_fragment_note, bundleOf(NavFragment.NAV_DOC_KEY to navDoc))
        app.settle()
    }

    @Test
    fun aNewNoteIsWrittenSharedAndKeptWhenTheScreenIsLeft() {
        openNav("note")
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
