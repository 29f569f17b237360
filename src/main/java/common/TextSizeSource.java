/*
 * Annotation configuration giving a minimum, maximum and default text size as floats.
 */
package common;

import com.pspdfkit.annotations.configuration.AnnotationConfiguration;

public interface TextSizeSource extends AnnotationConfiguration {
    float getMinTextSize();

    float getMaxTextSize();

    float getDefaultTextSize();
}
