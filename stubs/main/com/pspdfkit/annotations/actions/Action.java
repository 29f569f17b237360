// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): a PDF action (go to a page, open a URI, ...).
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.annotations.actions;

public abstract class Action {
}
