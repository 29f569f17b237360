// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): a form element (widget) of a form field.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.forms;

public abstract class FormElement {
    private final boolean readOnly;

    protected FormElement(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
