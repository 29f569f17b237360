// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the controller a toolbar is bound to while a mode is active.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.special_mode.controller;

public interface DocumentEditingController {
}
