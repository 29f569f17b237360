/*
 * Checks each edit to a text form field before the view applies it, by building the full text the
 * edit would produce and passing it to the validator.
 */
package com.pspdfkit.framework

import android.text.InputFilter
import android.text.Spanned

import shared.FormFieldElement
import shared.TextFieldElement

class FormElementInputFilter(formElement: FormFieldElement) : InputFilter {
    private val formElement: FormFieldElement = formElement

    override fun filter(source: CharSequence, sStart: Int, sEnd: Int, dest: Spanned, dStart: Int, dEnd: Int): CharSequence? {
        val sourceText = source.subSequence(sStart, sEnd).toString()
        // This splices the typed text over the replaced range. For example, dest "ab" with source
        // "c" at 2..2 gives "abc".
        val partialAfterSource = dest.toString().replaceRange(dStart, dEnd, sourceText).toString()
        val validatedText = FormInputValidator.validate(formElement as TextFieldElement, partialAfterSource).validatedText()
        if (validatedText != null) {
            // Unchanged by validation: accept the edit as typed.
            if (validatedText == partialAfterSource) {
                return null
            }
            formElement.setText(validatedText)
        }
        // Returning the replaced range rejects the edit. This happens when validation yields null,
        // and after corrected text has been written to the element.
        return dest.subSequence(dStart, dEnd)
    }
}
