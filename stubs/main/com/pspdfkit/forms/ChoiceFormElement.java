// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the element of a choice (list or combo box) form field.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.forms;

public class ChoiceFormElement extends FormElement {
    private final TextInputFormat inputFormat;

    public ChoiceFormElement(boolean readOnly, TextInputFormat inputFormat) {
        super(readOnly);
        this.inputFormat = inputFormat;
    }

    public TextInputFormat getInputFormat() {
        return inputFormat;
    }
}
