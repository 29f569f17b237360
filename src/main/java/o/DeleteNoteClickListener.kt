package o

import android.util.Log
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.IOException

/**
 * Runs the owner's script (its action), then updates the owner's sheet and schedules a follow-up.
 */
class DeleteNoteClickListener(private val owner: InAppNotificationPresenter) : View.OnClickListener {

    override fun onClick(v: View) {
        try {
            // With no delete script, it goes straight to the state change.
            owner.action?.also { ServiceLocator.appScriptsExecutor().executeAppScript(it) }
        } catch (e: Throwable) {
            // A script failure is logged and the handler returns, so the state change and the follow-up never run.
            Log.e("DeleteNoteClickListener", "Unable to delete note: js is failed.", IOException(e))
            return
        }

        owner.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        // The follow-up runs 500 ms later on the root view's queue.
        owner.bottomSheetLayout.postDelayed(DismissRunnable(owner), 500)
    }
}
