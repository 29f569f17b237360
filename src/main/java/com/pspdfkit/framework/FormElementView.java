package com.pspdfkit.framework;

import android.view.View;

import o._appendEscape;
import o.findCreatorBinding;
import o.forIgnoreUnknown;

/**
 * A view that displays a form element.
 */
public interface FormElementView<T extends forIgnoreUnknown> extends _appendEscape.IconCompatParcelizer {

    /** Return the view that is drawn for this form element. */
    View getView();

    /** Get the associated form element. */
    T getFormElement();

    /**
     * Updates the displayed state and contents from the form element.
     */
    void refresh();

    /**
     * Return a single that emits true if the form element's contents are valid and false otherwise.
     */
    findCreatorBinding<Boolean> validate();

    /**
     * Clear all user input from the associated fields.
     */
    void clear();

    /**
     * Focus the primary view in the form element.
     */
    void focus();
}
