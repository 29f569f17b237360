package com.pspdfkit.framework

import android.text.InputType
import com.pspdfkit.forms.TextInputFormat
import com.pspdfkit.forms.ChoiceFormElement
import com.pspdfkit.forms.TextFormElement

/**
 * Computes the input type flags used for editing a text form element.
 */
fun getFormFlags(formElement: TextFormElement): Int {
    var formFlags = 0

    // Read-only sets bit 15 and anything else sets bit 19, so every element has exactly one of the
    // two.
    formFlags = formFlags or if (formElement.isReadOnly) 1 shl 15 else 1 shl 19

    if (formElement.isMultiline) formFlags = formFlags or (1 shl 17)

    // For an editable element bit 19 is already set, so this changes the result only when the
    // element is read-only. For example, editable, multiline and required text gives 524288 |
    // 131072 | 1 = 655361.
    if (formElement.isRequired) formFlags = formFlags or (1 shl 19)

    formFlags = formFlags or getInputTypeFlags(formElement.inputFormat)

    return formFlags
}

/**
 * Computes the input type flags used for editing a choice form element.
 */
fun getFormFlags(formElement: ChoiceFormElement): Int {
    var formFlags = 0

    // Choice elements take the same read-only bits but never the multiline or required bits.
    formFlags = formFlags or if (formElement.isReadOnly) 1 shl 15 else 1 shl 19

    formFlags = formFlags or getInputTypeFlags(formElement.inputFormat)

    return formFlags
}

private fun getInputTypeFlags(inputFormat: TextInputFormat): Int {
    var flags = InputType.TYPE_CLASS_TEXT
    when (inputFormat) {
        // Only NUMBER changes the class, adding the decimal flag, and every other format stays
        // plain text.
        TextInputFormat.NUMBER -> flags = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        else -> flags = InputType.TYPE_CLASS_TEXT
    }
    return flags
}
