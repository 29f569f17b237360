/*
 * Extension functions that read and write form field contents, run form JavaScript keystroke
 * events through the native form control, and wrap field changes in RxJava types. Selectable
 * fields exchange their contents as comma-joined option labels or as a custom value, and
 * setContents accepts the same format that getContents produces. Keystroke results carry either a
 * new value or an error message. When there is no document or its JavaScript is disabled, the
 * change is applied locally. The async wrappers run on the document's scheduler and fail with
 * IllegalStateException when the annotation has no document.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.actions.AnnotationTriggerEvent
import com.pspdfkit.datastructures.Range
import com.pspdfkit.forms.TextInputFormat
import com.pspdfkit.framework.jni.NativeTextRange
import io.reactivex.Completable
import io.reactivex.Single
import o.AnnotationScope
import o.CustomValueFormField
import o.RadioButtonFormField
import o.ScriptAction
import o.SelectableFormField
import o.TextFormField
import o.ToggleFormField

fun AnnotationScope.getInputFormat(): TextInputFormat {
    // Only a script action on the form-changed trigger is inspected; any other action, or none,
    // yields NORMAL.
    val action = this.annotation.internal.getAdditionalAction(AnnotationTriggerEvent.FORM_CHANGED) as? ScriptAction ?: return TextInputFormat.NORMAL
    val script = action.script
    return when {
        // The format comes from the keystroke script's function-name prefix, and the first
        // matching prefix wins.
        script.startsWith("AFNumber_Keystroke") -> TextInputFormat.NUMBER
        script.startsWith("AFDate_Keystroke") -> TextInputFormat.DATE
        script.startsWith("AFTime_Keystroke") -> TextInputFormat.TIME
        else -> TextInputFormat.NORMAL
    }
}

fun SelectableFormField.getContents(): String {
    if (this is CustomValueFormField) {
        // A non-null custom value takes precedence over the selected options.
        formField.internal.nativeFormControl.customValue?.let {
            return@getContents it
        }
    }
    // For example, selected indexes [0, 2] with option labels "A", "B", "C" give "A,C".
    return formField.internal.nativeFormControl.selectedIndexes.joinToString(",") {
        getFormField().options[it].label
    }
}

fun SelectableFormField.setContents(contents: String?) {
    if (contents == null) {
        if (this is CustomValueFormField) {
            setCustomValue(null)
        }
        setSelectedIndexes(emptyList())
        return
    }

    // The whole string is tried as one label first, so a label that itself contains a comma
    // matches before any splitting.
    val index = indexOfLabel(contents)
    if (index >= 0) {
        setSelectedIndexes(listOf(index))
        return
    }

    // For example, "B,A" with labels "A", "B" selects [1, 0] sorted to [0, 1].
    val split = contents.split(",")
    if (split.all { label -> indexOfLabel(label) >= 0 }) {
        setSelectedIndexes(split.map { label -> indexOfLabel(label) }.sorted())
        return
    }

    // If some part matches no label, a non-custom field is left unchanged.
    if (this is CustomValueFormField) {
        setCustomValue(contents)
    }
}

/** Returns the index of the option with the given label, or -1 if there is none. */
private fun SelectableFormField.indexOfLabel(label: String): Int = getFormField().options.indexOfFirst { it.label == label }

fun TextFormField.executeKeystrokeEvent(contents: String, change: String, range: Range, isFinal: Boolean): KeystrokeResult {
    val document = annotation.internal.internalDocument
    if (document != null && (document.javaScriptProvider as DocumentJavaScriptProvider).isEnabled) {
        // The native control runs the keystroke for replacing the text in range with change; the
        // ArrayLists are passed empty.
        val result = getFormField().internal.nativeFormControl.executeKeystrokeEventForTextSelection(contents, change, NativeTextRange(range.startPosition, range.length, ArrayList(), ArrayList()), isFinal)
        if (result.error == null) {
            val event = result.event
            // A value is returned only without an error and when the event is absent or its rc
            // flag allows the change.
            if (event == null || event.rc) {
                return KeystrokeResult(result.value?.stringValue, null)
            }
        }
        // A rejected change without a script error yields both value and error as null.
        return KeystrokeResult(null, result.error?.message)
    }
    // replaceRange swaps the characters from startPosition up to, not including, endPosition;
    // "abcd" with positions 1 to 3 and change "X" gives "aXd".
    return KeystrokeResult(contents.replaceRange(range.startPosition, range.endPosition, change), null)
}

fun SelectableFormField.executeKeystrokeEvent(contents: String): KeystrokeResult {
    val document = annotation.internal.internalDocument
    if (document != null && (document.javaScriptProvider as DocumentJavaScriptProvider).isEnabled) {
        val result = getFormField().internal.nativeFormControl.executeKeystrokeEventForComboOrListFields(contents)
        if (result.error == null) {
            val event = result.event
            if (event == null || event.rc) {
                return KeystrokeResult(result.value?.stringValue, null)
            }
        }
        return KeystrokeResult(null, result.error?.message)
    }
    // Without JavaScript, the contents pass through unchanged.
    return KeystrokeResult(contents, null)
}

fun SelectableFormField.executeKeystrokeEventAndUpdateContents() = executeKeystrokeEvent(
    contents = getContents()
).let { result ->
    val value = result.value
    // A null value, from a script error or a rejected change, leaves the contents unchanged.
    if (value != null) {
        setContents(value)
    }
}

/**
 * The document is looked up when this is called, while the block runs only on subscription.
 */
fun <R> AnnotationScope.executeAsync(block: AnnotationScope.() -> R): Single<R> = annotation.internal.internalDocument?.let { document ->
    Single.fromCallable {
        block()
    }.subscribeOn(document.scheduler(5)) // normal priority
} ?: Single.error(IllegalStateException("Can't set value to form elements that are not attached to a document!"))

fun TextFormField.setTextAsync(text: String): Single<Boolean> = executeAsync {
    CommonUtils.checkNotNull(text, "text")
    this@setTextAsync.formField.internal.nativeFormControl.setText(text)
}

fun RadioButtonFormField.selectAsync(): Single<Boolean> = executeAsync { select() }

fun ToggleFormField.toggleSelectionAsync(): Single<Boolean> = executeAsync {
    if (isSelected) deselect() else select()
}

/**
 * This is the same scheduling as executeAsync, but for a block with no result. After the indexes
 * are set, the keystroke event may still rewrite the contents.
 */
fun SelectableFormField.setSelectedIndexesAsync(selectedIndexes: List<Int>): Completable {
    val block: AnnotationScope.() -> Unit = {
        setSelectedIndexes(selectedIndexes)
        executeKeystrokeEventAndUpdateContents()
    }
    return annotation.internal.internalDocument?.let { document ->
        Completable.fromAction {
            block(this)
        }.subscribeOn(document.scheduler(5)) // normal priority
    } ?: Completable.error(IllegalStateException("Can't set value to form elements that are not attached to a document!"))
}

/**
 * Sets a custom form field's value and executes a change event, if the value was updated successfully.
 *
 * @return true when the value was updated successfully and false when the value could not be set.
 */
fun CustomValueFormField.setCustomValueAsync(value: String?): Single<Boolean> = executeAsync {
    val success = setCustomValue(value)
    if (success) {
        // The keystroke event runs only after a successful set, and its result can replace the
        // stored value.
        executeKeystrokeEventAndUpdateContents()
    }
    success
}
