// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): an annotation that holds recorded sound.
// Only the members the app's own files call (none); it is not a renderer.
package com.pspdfkit.annotations;

public abstract class SoundAnnotation extends Annotation {
}
