// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the listener for the text selection mode.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.special_mode.manager;

import com.pspdfkit.ui.special_mode.controller.TextSelectionController;

public interface TextSelectionManager {
    interface OnTextSelectionModeChangeListener {
        void onEnterTextSelectionMode(TextSelectionController controller);

        void onExitTextSelectionMode(TextSelectionController controller);
    }
}
