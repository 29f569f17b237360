// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the base interface of the controllers of special UI modes.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.special_mode.controller.base;

public interface SpecialModeController {
}
