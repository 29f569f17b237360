// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the options a document is saved with.
// Only the members the app's own files call (none yet); it is not a renderer.
package com.pspdfkit.document;

public class DocumentSaveOptions {
}
