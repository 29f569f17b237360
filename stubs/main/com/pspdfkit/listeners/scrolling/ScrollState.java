// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the scroll state of a document view.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.listeners.scrolling;

public enum ScrollState {
}
