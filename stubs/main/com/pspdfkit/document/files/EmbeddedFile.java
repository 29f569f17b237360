// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): a file embedded in a document.
// Only the members the app's own files call (none); it is not a renderer.
package com.pspdfkit.document.files;

public interface EmbeddedFile {
}
