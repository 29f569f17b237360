// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): a stored signature.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.signatures;

public abstract class Signature {
}
