// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the input format a text or choice form field asks for.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.forms;

public enum TextInputFormat {
    NUMBER
}
