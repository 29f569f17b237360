// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the SDK's base exception.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.exceptions;

public class PSPDFKitException extends RuntimeException {
    public PSPDFKitException(String message) {
        super(message);
    }
}
