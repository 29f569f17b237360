// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): thrown when an edit can't be undone.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.undo.exceptions;

import com.pspdfkit.exceptions.PSPDFKitException;

public class UndoEditFailedException extends PSPDFKitException {
    public UndoEditFailedException(String message) {
        super(message);
    }
}
