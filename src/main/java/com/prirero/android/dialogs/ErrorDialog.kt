package com.prirero.android.dialogs

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import o.ServiceLocator

class ErrorDialog : SimpleDialog() {
    /**
     * Used as the fragment tag prefix, giving tags like "error_dialog_<hash>".
     */
    override val dialogPrefixName: String
        get() = "error_dialog"

    private var onOkListener: DialogInterface.OnClickListener? = null

    override fun onBuilderConstructed(dialogBuilder: MaterialAlertDialogBuilder) {
        dialogBuilder.setPositiveButton(trHelper.translate("general.ok"), onOkListener ?: emptyListener)
    }

    companion object {
        /**
         * Shows the translated message of messageKey under the error title, with the error code
         * after the message when there is one; the listener runs on OK.
         */
        @JvmStatic
        fun show(fragmentManager: FragmentManager, code: Int?, messageKey: String?, listener: DialogInterface.OnClickListener?) {
            val translator = ServiceLocator.translator()
            val message = translator.translate(messageKey) + (code?.let { " ($it)" } ?: "")
            ErrorDialog().apply { onOkListener = listener }
                .showSelf(fragmentManager, translator.translate("general.error"), message)
        }
    }
}
