// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the annotation or form element an executed action comes from.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.annotations.actions;

public class ActionSender {
}
