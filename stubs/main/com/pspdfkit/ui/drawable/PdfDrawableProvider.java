// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): drawables a viewer draws over its pages.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.drawable;

public interface PdfDrawableProvider {
}
