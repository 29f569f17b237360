package o

import android.view.View
import java.io.IOException

/**
 * Runs the delete script of the owner's note, then updates the owner and schedules a follow-up.
 */
class DeleteNoteClickListener(private val owner: NoteEditor) : View.OnClickListener {

    override fun onClick(v: View) {
        try {
            // With no delete script, it goes straight to the state change.
            owner.deleteScript?.also { ServiceLocator.appScriptsExecutor().executeAppScript(it) }
        } catch (e: Throwable) {
            // A script failure is thrown, so the state change and the follow-up never run.
            throw IOException("Unable to delete note: js is failed.", e)
        }

        owner.controller.setState(4)
        // The follow-up runs 500 ms later on the root view's queue.
        owner.root.postDelayed(DeleteNoteFollowUp(owner), 500)
    }
}
