// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): a font offered for free text annotations.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.fonts;

public class Font {
}
