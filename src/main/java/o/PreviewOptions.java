/*
 * Annotation configuration part that reports whether preview is turned on.
 */
package o;

import com.pspdfkit.annotations.configuration.AnnotationConfiguration;

public interface PreviewOptions extends AnnotationConfiguration {
   boolean isPreviewEnabled();
}
