// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): told when the undo history changes.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.undo;

public interface OnUndoHistoryChangeListener {
}
