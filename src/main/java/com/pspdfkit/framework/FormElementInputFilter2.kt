/*
 * Android input filter that passes each edit of a form field through
 * KeystrokeHandler.executeTextKeystroke before the text view applies it. When the keystroke result
 * equals the plain edit, the edit goes through unchanged. When it differs, the result is written
 * to the native form control and the edit itself is cancelled.
 */
package com.pspdfkit.framework

import android.text.InputFilter
import android.text.Spanned

import com.pspdfkit.datastructures.Range

import common.FormElement

class FormElementInputFilter2(private val formElement: FormElement) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int,
                        dend: Int): CharSequence? {

        val origText = source.subSequence(start, end).toString()
        // The range is given as dstart and the replaced length dend - dstart, so replacing
        // positions 2 to 5 passes 2 and 3.
        val filteredText = KeystrokeHandler.executeTextKeystroke(formElement, dest.toString(), origText, Range(dstart, dend - dstart), false).text

        if (filteredText != null) {
            // The keystroke result equals the regular edit, so the input is accepted as typed.
            if (filteredText == dest.replaceRange(dstart, dend, origText).toString()) {
                return null
            }
            CommonUtils.checkNotNull(filteredText, "text")
            formElement.formField.nativeHolder.nativeFormControl.setText(filteredText)
        }

        // Returning the replaced slice of dest leaves the view's text unchanged; this also happens
        // when the keystroke yields null text.
        return dest.subSequence(dstart, dend)
    }
}
