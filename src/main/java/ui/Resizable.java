/*
 * An annotation configuration that also reports whether vertical and horizontal resizing are each
 * allowed.
 */
package ui;

import com.pspdfkit.annotations.configuration.AnnotationConfiguration;

public interface Resizable extends AnnotationConfiguration {
   boolean isVerticalResizingEnabled();

   boolean isHorizontalResizingEnabled();
}
