/*
 * Asks the user to confirm removing an event. OK calls removeEvent on the view model, and Cancel
 * only closes the dialog. The view model and event live only in this instance's constructor
 * fields, which is why onCreate checks for them.
 */
package com.prirero.android.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.EventListViewModel
import com.tevapharm.tevameetings.R
import o.ServiceLocator

class RemoveInstalledEventDialog(private val viewModel: EventListViewModel? = null, private val event: PrireRoEvent? = null) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made anew by the fragment manager (a rotation, a restored process), it has no event to
        // remove: it closes without showing.
        if (viewModel == null || event == null) {
            // With showsDialog false, the fragment skips onCreateDialog, so the unchecked view
            // model and event in the OK handler are reached only when both were given.
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val trHelper = ServiceLocator.translator()
        return MaterialAlertDialogBuilder(requireActivity()).apply {
            setCancelable(true)
            setPositiveButton(trHelper.translate("general.ok")) { _, _ -> viewModel!!.removeEvent(event!!) }
            setNegativeButton(trHelper.translate("general.cancel"), null)
            setTitle(trHelper.translate("eventslist.alertdeletion.title"))
            setMessage(trHelper.translate("eventslist.alertdeletion.message"))
            setIcon(R.drawable.alert)
        }.create()
    }
}
