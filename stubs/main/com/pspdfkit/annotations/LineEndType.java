// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the shapes a line annotation can end in.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.annotations;

public enum LineEndType {
}
