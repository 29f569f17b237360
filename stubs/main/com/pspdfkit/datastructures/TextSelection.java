// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the text selected on a page.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.datastructures;

public class TextSelection {
}
