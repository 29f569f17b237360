// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): a page to be added by the document editor.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.document.editor.page;

public final class NewPage {
}
