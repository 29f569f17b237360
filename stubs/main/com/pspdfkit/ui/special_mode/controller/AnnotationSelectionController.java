// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the controller of an annotation selection about to be made.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.special_mode.controller;

public interface AnnotationSelectionController {
}
