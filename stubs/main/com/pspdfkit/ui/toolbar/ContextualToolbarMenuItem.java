// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): an item of a contextual toolbar.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.toolbar;

public class ContextualToolbarMenuItem {
}
