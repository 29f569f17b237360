// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): an annotation on a page of a document.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.annotations;

public abstract class Annotation {
}
