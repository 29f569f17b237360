// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the events of an annotation that can trigger an action.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.annotations.actions;

public enum AnnotationTriggerEvent {
}
