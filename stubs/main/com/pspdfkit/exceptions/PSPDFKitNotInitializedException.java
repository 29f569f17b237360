// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): thrown when the SDK is used before it was initialised with a licence key.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.exceptions;

public class PSPDFKitNotInitializedException extends PSPDFKitException {
    public PSPDFKitNotInitializedException(String message) {
        super(message);
    }
}
