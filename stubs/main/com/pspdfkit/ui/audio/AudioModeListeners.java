// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): an object that keeps audio mode listeners.
// Only the members the app's own files call (none); it is not a renderer.
package com.pspdfkit.ui.audio;

public interface AudioModeListeners {
}
