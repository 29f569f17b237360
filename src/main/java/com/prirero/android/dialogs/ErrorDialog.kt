package com.prirero.android.dialogs

class ErrorDialog : SimpleDialog() {
    /**
     * Used as the fragment tag prefix, giving tags like "error_dialog_<hash>".
     */
    override val dialogPrefixName: String
        get() = "error_dialog"
}
