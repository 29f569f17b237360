/*
 * Annotation configuration part giving the default overlay text and whether it repeats by default.
 */
package o;

import com.pspdfkit.annotations.configuration.AnnotationConfiguration;

public interface OverlayOptions extends AnnotationConfiguration {
    boolean getDefaultRepeatOverlayTextSetting();

    String getDefaultOverlayText();
}
