// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): thrown when an edit can't be redone.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.undo.exceptions;

import com.pspdfkit.exceptions.PSPDFKitException;

public class RedoEditFailedException extends PSPDFKitException {
    public RedoEditFailedException(String message) {
        super(message);
    }
}
