// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the element of a text form field.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.forms;

public class TextFormElement extends FormElement {
    private final boolean multiline;
    private final boolean required;
    private final TextInputFormat inputFormat;

    public TextFormElement(boolean readOnly, boolean multiline, boolean required, TextInputFormat inputFormat) {
        super(readOnly);
        this.multiline = multiline;
        this.required = required;
        this.inputFormat = inputFormat;
    }

    public boolean isMultiline() {
        return multiline;
    }

    public boolean isRequired() {
        return required;
    }

    public TextInputFormat getInputFormat() {
        return inputFormat;
    }
}
