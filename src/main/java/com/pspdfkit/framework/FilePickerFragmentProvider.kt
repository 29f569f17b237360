/*
 * Returns the file picker fragment for a fragment manager, reusing one already registered under a
 * fixed tag or else creating a new one. The result handler is set on it on every call. The
 * fragment is added through a transaction only when it is not yet added.
 */
package com.pspdfkit.framework

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import external.FragmentOperationRecord
import kotlin.Unit
import kotlin.jvm.functions.Function3

class FilePickerFragmentProvider : Any() {
    fun showFilePicker(fragmentManager: FragmentManager,
                       filePickerResultHandler: Function3<Int?, Int?, Intent?, Unit>): Fragment {
        var filePickerFragment: Fragment? = 
            fragmentManager.findFragmentByTag("com.pspdfkit.framework.document.editor.DefaultFilePickerHandler.FRAGMENT_TAG")
        if (filePickerFragment == null) {
            filePickerFragment = FilePickerFragment()
        }

        (filePickerFragment as FilePickerFragment).setResultCallback(filePickerResultHandler)

        if (!filePickerFragment.isAdded()) {
            val transaction = FragmentOperationRecord(fragmentManager)
            transaction.addOperation(0, filePickerFragment,
                "com.pspdfkit.framework.document.editor.DefaultFilePickerHandler.FRAGMENT_TAG", 1)
            transaction.commit()
        }

        return filePickerFragment
    }
}
