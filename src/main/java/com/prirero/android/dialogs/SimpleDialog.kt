/*
 * Builds a Material alert whose title and message come from the arguments bundle that showSelf
 * attaches just before showing. Subclasses change the buttons through onBuilderConstructed and the
 * fragment tag through dialogPrefixName, as ErrorDialog does. By default it shows one OK button
 * that only closes the dialog.
 */
package com.prirero.android.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import common.Logger
import o.ServiceLocator
import o.TranslationLookup

open class SimpleDialog : DialogFragment() {

    @JvmField
    protected var trHelper: TranslationLookup = ServiceLocator.translator()
    @JvmField
    protected val emptyListener = DialogInterface.OnClickListener { _, _ -> }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(requireActivity())
                .setTitle(title)
                .setMessage(message)
                .also { onBuilderConstructed(it) }
                .create()
    }

    /**
     * Runs after the title and message are set and before create(), so an override may replace or
     * add buttons.
     */
    open protected fun onBuilderConstructed(dialogBuilder: MaterialAlertDialogBuilder) {
        dialogBuilder.setPositiveButton(trHelper.translate("general.ok"), emptyListener)
    }

    open val dialogPrefixName: String
        get() = "simple_dialog"

    /**
     * The tag is the prefix plus the hash code, so an ErrorDialog with hash code 12345 gets the
     * tag "error_dialog_12345". A null title or message is stored as null.
     */
    fun showSelf(fragmentManager: FragmentManager, title: String? = "", message: String? = "") {
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("message", message)
        arguments = bundle

        show(fragmentManager, "${dialogPrefixName}_" + this.hashCode())
    }

    val message: String?
        get() {
            // requireArguments throws IllegalStateException when no bundle was set, for example
            // when showSelf was not used, and the message then becomes "". A bundle without the
            // key yields null instead.
            try {
                return requireArguments().getString("message")
            } catch (e: IllegalStateException) {
                Logger.log("No arguments provided for the message field in the SimpleDialog $this")
                return ""
            }
        }

    val title: String?
        get() {
            try {
                return requireArguments().getString("title")
            } catch (e: IllegalStateException) {
                Logger.log("No arguments provided for the title field in the SimpleDialog $this")
                return ""
            }
        }

    override fun onDestroyView() {
        // For a retained instance, clearing the dismiss message keeps the teardown of the view
        // from firing the dialog's dismissal handling.
        if (dialog != null && retainInstance) {
            dialog!!.setDismissMessage(null)
        }
        super.onDestroyView()
    }
}
