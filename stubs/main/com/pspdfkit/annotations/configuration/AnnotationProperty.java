// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the properties of an annotation that its inspector can edit.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.annotations.configuration;

public enum AnnotationProperty {
}
