/*
 * Shows a cancelable list of duration choices and reports the tapped one to a listener. Before the
 * dialog is created, the caller must supply both the adapter and the listener through their
 * setters, because the getters below use them unchecked. A tap reads the item's "duration" and
 * "title" values, hands them to the listener, and then dismisses the dialog.
 */
package com.prirero.android.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.modules.meeting.NewMeetingNavUi.DurationOption
import o.ServiceLocator
import o.TranslationLookup

class DurationSelectDialog internal constructor(val trHelper: TranslationLookup = ServiceLocator.translator())
    : DialogFragment() {

    private var _durationSelectDialogListener: OnDurationSelectedListener? = null
    private var _durationsAdapter: ArrayAdapter<DurationOption>? = null

    /**
     * Throws NullPointerException if setDurationsAdapter was not called before onCreateDialog, or
     * if it is read after onDestroyView cleared the field.
     */
    private val durationsAdapter: ArrayAdapter<DurationOption>
        get() = _durationsAdapter!!

    private val durationSelectDialogListener: OnDurationSelectedListener
        get() = _durationSelectDialogListener!!

    fun setDurationSelectDialogListener(listener: OnDurationSelectedListener?) {
        _durationSelectDialogListener = listener
    }

    fun setDurationsAdapter(durationsAdapter: ArrayAdapter<DurationOption>) {
        _durationsAdapter = durationsAdapter
    }

    interface OnDurationSelectedListener {
        fun onDurationSelected(duration: Int?, durationText: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(requireActivity()).apply {
            setTitle(trHelper.translate("newmeeting_nav.select_duration"))
            setCancelable(true)
            setAdapter(durationsAdapter, { _: DialogInterface, i: Int ->
                val item = durationsAdapter.getItem(i)!!
                // The duration may arrive as null when CouchTyper.toInteger returns null, while a
                // missing title is passed as "".
                durationSelectDialogListener.onDurationSelected(
                        CouchTyper.toInteger(item.values["duration"]), CouchTyper.toStringOrDefault(item.values["title"], ""))
                dismiss()
            })
        }.create()
    }

    override fun onDestroyView() {
        // Clearing both fields drops this fragment's references to the adapter and listener once
        // the view is gone, so any later use of the getters throws.
        _durationsAdapter = null
        _durationSelectDialogListener = null
        super.onDestroyView()
    }
}
