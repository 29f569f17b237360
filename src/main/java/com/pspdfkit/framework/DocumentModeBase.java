package com.pspdfkit.framework;

import android.content.Context;

import com.pspdfkit.framework.views.document.DocumentView2;

/**
 * Base class for all document modes.
 */
public abstract class DocumentModeBase {

    protected DocumentView2 documentView;
    protected Context context;
    protected AnnotationProvider modeConfiguration;

    /**
     * The constructor is package-private, so subclasses must be declared in this package.
     */
    DocumentModeBase(Context context, DocumentView2 documentView, AnnotationProvider modeConfiguration) {
        this.context = context;
        this.documentView = documentView;
        this.modeConfiguration = modeConfiguration;
    }

    /**
     * Returns the configuration for this mode.
     *
     * @return The mode configuration provided to the constructor.
     */
    public AnnotationProvider getModeConfiguration() {
        return modeConfiguration;
    }

    /**
     * Exits the active mode.
     */
    public void exitActiveMode() {
        // Delegates to the document view, which ends its currently active mode rather than acting
        // on this instance.
        documentView.exitCurrentlyActiveMode();
    }
}
